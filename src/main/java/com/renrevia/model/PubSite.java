/*
 * Adds no behavior; every member comes from _PubSite.
 */
package com.renrevia.model;

public class PubSite extends _PubSite {
	
}
