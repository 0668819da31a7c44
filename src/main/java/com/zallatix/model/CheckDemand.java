package com.zallatix.model;

/**
 * 新需求检查结果（act checkdemand），msg 为 demandtoguide 或 demand 时有新需求
 */
public class CheckDemand {
	private String errcode;
	private String msg;
}
