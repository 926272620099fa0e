// Stand-in for Umeng update (no registry serves it): the details of a found update; there never is one here.
package com.umeng.update;

public class UpdateResponse {
}
