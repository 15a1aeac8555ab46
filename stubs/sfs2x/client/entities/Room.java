// Stand-in for the SmartFoxServer 2X client API: a joined room.
package sfs2x.client.entities;

public interface Room {
	String getName();
}
