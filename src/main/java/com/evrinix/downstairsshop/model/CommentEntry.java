package com.evrinix.downstairsshop.model;

/**
 * Declares no fields, so an instance carries no data of its own.
 */
public class CommentEntry {

}
