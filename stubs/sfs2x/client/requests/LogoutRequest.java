// Stand-in for the SmartFoxServer 2X client API: a logout from the current zone.
package sfs2x.client.requests;

public class LogoutRequest implements IRequest {
}
