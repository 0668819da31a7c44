package com.zallatix.model;

/**
 * 订单详情里的玩法（act getorderdetail 的 game），与 GetPlayResult.PlayGameDetail 同样的字段
 */
public class GameResult extends GetPlayResult.PlayGameDetail {

	public GameResult() {
		new GetPlayResult().super();
	}
}
