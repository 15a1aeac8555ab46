// Stand-in for the SmartFoxServer 2X client API: a listener registered on SmartFox for one event type.
package sfs2x.client.core;

import com.smartfoxserver.v2.exceptions.SFSException;

public interface IEventListener {
	void dispatch(BaseEvent event) throws SFSException;
}
