/*
 * Supplies an inert User for when no connected client exists. Each call creates a new anonymous
 * User whose setters do nothing and whose boolean checks all return false. Its numeric getters
 * return 0, its object getters return null, and only getName gives a fixed string.
 */
package com.dortarex.tlmn.smartfox;

import java.util.List;
import java.util.Map;

import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.entities.managers.IUserManager;
import sfs2x.client.entities.variables.UserVariable;

public class UtilSmartfox {
	/** Placeholder user returned while no client connection is available. */
	public static User getUser() {
		// A new instance is made on every call, so two results are never the same object and
		// comparisons must not rely on identity.
		User user = new User() {
			@Override
			public void setVariables(List<? extends UserVariable> arg0) {

			}

			@Override
			public void setVariable(UserVariable arg0) {

			}

			@Override
			public void setUserManager(IUserManager arg0) {

			}

			@Override
			public void setProperties(Map<String, Object> arg0) {

			}

			@Override
			public void setPrivilegeId(int arg0) {

			}

			@Override
			public void setPlayerId(int arg0, Room arg1) {

			}

			@Override
			public void removePlayerId(Room arg0) {

			}

			@Override
			public boolean isStandardUser() {
				return false;
			}

			@Override
			public boolean isSpectatorInRoom(Room arg0) {
				return false;
			}

			@Override
			public boolean isSpectator() {
				return false;
			}

			@Override
			public boolean isPlayerInRoom(Room arg0) {
				return false;
			}

			@Override
			public boolean isPlayer() {
				return false;
			}

			@Override
			public boolean isModerator() {
				return false;
			}

			@Override
			public boolean isJoinedInRoom(Room arg0) {
				return false;
			}

			@Override
			public boolean isItMe() {
				return false;
			}

			@Override
			public boolean isGuest() {
				return false;
			}

			@Override
			public boolean isAdmin() {
				return false;
			}

			@Override
			public List<UserVariable> getVariables() {
				return null;
			}

			@Override
			public UserVariable getVariable(String arg0) {
				return null;
			}

			@Override
			public IUserManager getUserManager() {
				return null;
			}

			@Override
			public Map<String, Object> getProperties() {
				return null;
			}

			@Override
			public int getPrivilegeId() {
				return 0;
			}

			@Override
			public int getPlayerId(Room arg0) {
				return 0;
			}

			@Override
			public int getPlayerId() {
				return 0;
			}

			@Override
			public String getName() {
				// The only non-default value, so any code that shows the name sees this fixed
				// string.
				return "52la";
			}

			@Override
			public int getId() {
				// The id is 0, and the player id is also 0 for any room.
				return 0;
			}

			@Override
			public boolean containsVariable(String arg0) {
				return false;
			}
		};

		return user;
	}
}
