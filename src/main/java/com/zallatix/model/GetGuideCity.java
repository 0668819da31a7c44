package com.zallatix.model;

/**
 * 有导游的目的地（act getalldestinationbyhasguide）
 */
public class GetGuideCity {
	private String errcode;
	private String msg;
}
