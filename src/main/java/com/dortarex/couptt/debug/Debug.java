package com.dortarex.couptt.debug;

import java.util.Map;

import android.util.Log;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.core.BaseEvent;

/**
 * Logging helpers shared by the board packages.
 */
public class Debug {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Logs an event's type and arguments; an extension response is logged as its cmd and a dump of
	 * its params.
	 */
	public static void printPacket(BaseEvent event) {
		Map<String, Object> args = event.getArguments();
		Object params = args == null ? null : args.get("params");
		if (params instanceof ISFSObject) {
			e("SFS " + event.getType(), args.get("cmd") + " " + ((ISFSObject) params).getDump());
		} else {
			e("SFS " + event.getType(), String.valueOf(args));
		}
	}
}
