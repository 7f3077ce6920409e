package com.github.javiersantos.appupdater.enums;

/** Stands in for AppUpdater's UpdateFrom (com.github.javiersantos:AppUpdater, not served). */
public enum UpdateFrom {
	/**
	 * The library lists more sources.
	 */
	JSON
}
