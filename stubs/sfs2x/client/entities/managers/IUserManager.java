// Stand-in for the SmartFoxServer 2X client API: the user manager type (referenced as a type only).
package sfs2x.client.entities.managers;

public interface IUserManager {
}
