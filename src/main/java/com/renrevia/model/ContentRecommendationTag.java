/*
 * Declares an empty subclass that inherits all its behavior unchanged from
 * _ContentRecommendationTag.
 */
package com.renrevia.model;

public class ContentRecommendationTag extends _ContentRecommendationTag {
}
