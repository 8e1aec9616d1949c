/*
 * Adds nothing to _NewsLetterSite, so every member is inherited.
 */
package com.renrevia.model;

public class NewsLetterSite extends _NewsLetterSite {

}
