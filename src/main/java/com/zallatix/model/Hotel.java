package com.zallatix.model;

/**
 * 玩法中某一天的酒店
 */
public class Hotel {
	private String roomcount;
	private int hotelfee;
	private String name;
	private String hoteltype;

	public String getRoomcount() {
		return roomcount;
	}

	public void setRoomcount(String roomcount) {
		this.roomcount = roomcount;
	}

	public int getHotelfee() {
		return hotelfee;
	}

	public void setHotelfee(int hotelfee) {
		this.hotelfee = hotelfee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHoteltype() {
		return hoteltype;
	}

	public void setHoteltype(String hoteltype) {
		this.hoteltype = hoteltype;
	}
}
