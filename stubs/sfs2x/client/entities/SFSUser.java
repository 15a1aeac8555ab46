// Stand-in for the SmartFoxServer 2X client API: a user with id, name, privilege, per-room player ids, variables and
// properties. Privilege ids: 0 guest, 1 standard, 2 moderator, 3 admin; player id > 0 = player, otherwise spectator.
package sfs2x.client.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sfs2x.client.entities.managers.IUserManager;
import sfs2x.client.entities.variables.UserVariable;

/**
 * Player ids are keyed by the Room object, not by room id as in SmartFoxServer.
 */
public class SFSUser implements User {
	private final int id;
	private final String name;
	private final boolean itMe;
	private int privilegeId;
	private int playerId;
	private final Map<Room, Integer> playerIds = new HashMap<>();
	private IUserManager userManager;
	private final Map<String, UserVariable> variables = new LinkedHashMap<>();
	private Map<String, Object> properties = new HashMap<>();

	public SFSUser(int id, String name) {
		this(id, name, false);
	}

	public SFSUser(int id, String name, boolean itMe) {
		this.id = id;
		this.name = name;
		this.itMe = itMe;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Gives the id last set for any room, unlike SmartFoxServer, which reads the last joined room;
	 * removePlayerId leaves it unchanged.
	 */
	public int getPlayerId() {
		return playerId;
	}

	public int getPlayerId(Room room) {
		Integer p = playerIds.get(room);
		return p != null ? p : 0;
	}

	public void setPlayerId(int id, Room room) {
		playerIds.put(room, id);
		playerId = id;
	}

	public void removePlayerId(Room room) {
		playerIds.remove(room);
	}

	public int getPrivilegeId() {
		return privilegeId;
	}

	public void setPrivilegeId(int id) {
		privilegeId = id;
	}

	public IUserManager getUserManager() {
		return userManager;
	}

	public void setUserManager(IUserManager manager) {
		userManager = manager;
	}

	public boolean isGuest() {
		return privilegeId == 0;
	}

	public boolean isStandardUser() {
		return privilegeId == 1;
	}

	public boolean isModerator() {
		return privilegeId == 2;
	}

	public boolean isAdmin() {
		return privilegeId == 3;
	}

	public boolean isPlayer() {
		return playerId > 0;
	}

	public boolean isSpectator() {
		return !isPlayer();
	}

	public boolean isPlayerInRoom(Room room) {
		return getPlayerId(room) > 0;
	}

	public boolean isSpectatorInRoom(Room room) {
		return isJoinedInRoom(room) && !isPlayerInRoom(room);
	}

	/**
	 * True once any player id is set, even 0; SmartFoxServer asks the room instead.
	 */
	public boolean isJoinedInRoom(Room room) {
		return playerIds.containsKey(room);
	}

	public boolean isItMe() {
		return itMe;
	}

	public List<UserVariable> getVariables() {
		return new ArrayList<>(variables.values());
	}

	public UserVariable getVariable(String name) {
		return variables.get(name);
	}

	public void setVariable(UserVariable variable) {
		variables.put(variable.getName(), variable);
	}

	public void setVariables(List<? extends UserVariable> list) {
		for (UserVariable v : list) {
			setVariable(v);
		}
	}

	public boolean containsVariable(String name) {
		return variables.containsKey(name);
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, Object> properties) {
		this.properties = properties;
	}
}
