// Stand-in for the SmartFoxServer 2X client API: a request handed to SmartFox.send.
package sfs2x.client.requests;

public interface IRequest {
}
