/*
 * Empty subclass; all behavior is inherited from _ContentChannelMetricsTag.
 */
package com.renrevia.model;

public class ContentChannelMetricsTag extends _ContentChannelMetricsTag {

}
