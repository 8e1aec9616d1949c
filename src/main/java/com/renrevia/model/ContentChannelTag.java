package com.renrevia.model;

/**
 * This class represents the ContentChannelTag Relationship<br/>
 *
 */
@SuppressWarnings("serial")
public class ContentChannelTag
    extends     _ContentChannelTag
{

}
