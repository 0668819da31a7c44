package com.zallatix.model;

/**
 * 导游广场首页（act home）
 */
public class HomeResult {
	private MyHomeResult result;

	public MyHomeResult getResult() {
		return result;
	}

	public class MyHomeResult {
		private Article[] article;
		private Recomment[] recommend;
		private PlayGame[] game;

		public Article[] getArticle() {
			return article;
		}

		public Recomment[] getRecommend() {
			return recommend;
		}

		public PlayGame[] getGame() {
			return game;
		}
	}

	public class Article {
	}

	public class Recomment {
		private String img;
		private String nickname;

		public String getImg() {
			return img;
		}

		public String getNickname() {
			return nickname;
		}
	}

	public class PlayGame {
	}
}
