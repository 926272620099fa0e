// Stand-in for Umeng social (no registry serves it): the error handed to a sign-in listener.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
