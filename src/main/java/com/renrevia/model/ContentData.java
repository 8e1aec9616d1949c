/*
 * Empty subclass; all behavior is inherited from _ContentData.
 */
package com.renrevia.model;

public class ContentData
    extends     _ContentData
{

}
