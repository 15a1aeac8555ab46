package com.dortarex.gamebai.entity;

/**
 * A portal reply: the message text ("err") and its status code.
 */
public class MessageRequest {

	private String message;
	private int code;

	public MessageRequest(String message, int code) {
		this.message = message;
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}
}
