/*
 * Empty subclass; all behavior is inherited from _ContentChannelNewsLetter.
 */
package com.renrevia.model;

public class ContentChannelNewsLetter
    extends     _ContentChannelNewsLetter
{

}
