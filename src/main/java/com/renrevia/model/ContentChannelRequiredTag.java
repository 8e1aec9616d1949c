package com.renrevia.model;

/**
 * This class represents the ContentChannelRequiredTag Relationship<br/>
 *
 */
@SuppressWarnings("serial")
public class ContentChannelRequiredTag
    extends     _ContentChannelRequiredTag
{

}
