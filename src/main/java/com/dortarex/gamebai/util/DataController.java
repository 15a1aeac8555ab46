/*
 * Keeps one shared instance holding purchase items and per-game configs. A lookup by game id picks
 * a config and stores it, and getCurConfig returns that stored result.
 */
package com.dortarex.gamebai.util;

import com.dortarex.gamebai.entity.Config;
import com.dortarex.gamebai.entity.InfoIAP;

import java.util.List;

public class DataController {
	private List<InfoIAP> listIAP;
	private List<Config> listConfig;
	private Config curConfig;
	private static DataController Instance;

	public static synchronized DataController getInstance() {
		if (Instance == null) {
			Instance = new DataController();
		}
		return Instance;
	}

	public List<InfoIAP> getListIAP() {
		return listIAP;
	}

	public void setListIAP(List<InfoIAP> listIAP) {
		this.listIAP = listIAP;
	}

	public Config getCurConfig() {
		return curConfig;
	}

	public List<Config> getListConfig() {
		return listConfig;
	}

	public void setListConfig(List<Config> listConfig) {
		this.listConfig = listConfig;
	}

	/**
	 * Scans every entry with no break, so the last case-insensitive match wins. A null id or no
	 * match gives null and clears curConfig, but a null list leaves curConfig untouched.
	 */
	public Config getConfigByIDGame(String idGame) {
		if (listConfig != null) {
			curConfig = null;
			for (Config con : listConfig) {
				if (con.getIdGame().equalsIgnoreCase(idGame)) {
					curConfig = con;
				}
			}
			return curConfig;
		}
		return null;
	}
}
