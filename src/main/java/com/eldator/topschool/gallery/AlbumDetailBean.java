package com.eldator.topschool.gallery;

/**
 * An empty class with no state or behaviour.
 */
public class AlbumDetailBean {
}
