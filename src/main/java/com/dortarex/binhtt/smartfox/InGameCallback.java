/*
 * Links the game screen to the SmartFox connection through one shared instance. Outgoing send
 * methods pack their arguments into a ByteArray, store the bytes under key "d" in an SFSObject and
 * send them as an extension request through SmartfoxHandler. Incoming events reach onDispatch once
 * registerTableNotify has made this the handler's observer. They are routed first by event type
 * and then by the "cmd" string to the stored InGameDelegate. The delegate is the only per-instance
 * state, so whichever screen registered last receives every callback.
 */
package com.dortarex.binhtt.smartfox;

import android.util.Log;

import com.dortarex.binhtt.entitys.Cuoc;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.List;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.User;
import sfs2x.client.util.ByteArray;

public class InGameCallback implements SmartfoxHandler.MWNotificationObserver{
	/**
	 * Most callbacks receive a ByteArray wrapping the response's "d" bytes, and the implementer
	 * reads the fields in the order the server wrote them. onFullTime and onGameRestart take no
	 * payload.
	 */
	public interface InGameDelegate{
		public void onDealCard(ByteArray bArr);
		public void onXepBaiXong(ByteArray bArr);
		public void onBaoMauBinh(ByteArray bArr);
		public void onFullTime();
		public void onSetConfig(ByteArray bArr);
		public void onMaxMin(ByteArray bArr);
		public void onUserResume(ByteArray bArr);
		public void onPosition(ByteArray bArr);
		public void onReNewSFSId(ByteArray bArr);
		public void onSummary(ByteArray bArr);
		public void onChangePosition(ByteArray bArr);
		public void onCompare(ByteArray bArr);
		public void onGameRestart();
		public void onMessage(int idPlayer,String mess);
		public void onAdminMessage(String mess);
		public void onKickUser(ByteArray bArr);
		public void onDisconnect();
		public void onNewTcoin(ByteArray bArr);
		public void onViewWaiter(ByteArray bArr);
		public void onGetInfor(ByteArray bArr);
		public void onTimeTourRs(ByteArray bArr);
		public void onCountDown(ByteArray bArr);
		public void onError(ByteArray bArr);
		public void onReconnect(String tsid,String isGame);
		public void onReConfig(ByteArray bArr);
		public void dialogLostConnection(String message,boolean retry);
	}
	/**
	 * Created lazily on first call. Every later call returns the same object, so all screens share
	 * one delegate slot.
	 */
	public static InGameCallback getInstance(){
		if(instance == null)
			instance = new InGameCallback();
		return instance;
	}
	private static InGameCallback instance;
	private InGameDelegate gameDelegate;
	
	public void sendDisconnect(){
		SmartfoxHandler.getInstance().disconnectZone();
	}
	public void removeListener(){
		SmartfoxHandler.getInstance().removeListener();
	}
	/**
	 * Registration makes this the handler's only observer and resets the client's listeners. The
	 * delegate passed here replaces any earlier one.
	 */
	public void registerTableNotify(InGameDelegate gmeDelegate,SmartFox sfsClient){
		SmartfoxHandler.getInstance().registerNotifyObserver(this, sfsClient);
		gameDelegate = gmeDelegate;
	}
	
	/**
	 * The payload is the room name, followed by the password only when it is non-null, so the
	 * server receives one or two UTF strings. Unlike sendJoinRoom, a write failure here propagates
	 * to the caller.
	 */
	public void joinRoom(String room,String passTable) throws SFSException {
		Log.e("check vào ban: ", room);
		ISFSObject res_obj = new SFSObject();
		ByteArray bArray = new ByteArray();
		bArray.writeUTF(room);
		if(passTable != null)
			bArray.writeUTF(passTable);
		res_obj.putByteArray("d", bArray.getBytes());
		SmartfoxHandler.getInstance().sendRequest("client_joinroom", res_obj);
	}
	/**
	 * Uses the same command as joinRoom but never carries a password. If the write fails, the
	 * trace is printed and the request is still sent.
	 */
	public void sendJoinRoom(String room) {
		Log.e("sendJoinRoom",room);
		ISFSObject res_obj = new SFSObject();
		ByteArray bArray = new ByteArray();
		try {
			bArray.writeUTF(room);
		} catch (SFSException e) {
			e.printStackTrace();
		}
		res_obj.putByteArray("d", bArray.getBytes());
		SmartfoxHandler.getInstance().sendRequest("client_joinroom", res_obj);
	}
	
	/**
	 * Sends an object with no "d" key. The reply arrives as "client_getTcoin_rs" and goes to
	 * onNewTcoin.
	 */
	public void sendGetTCoin() {
		ISFSObject res_obj = new SFSObject();
		SmartfoxHandler.getInstance().sendRequest("client_getTcoin", res_obj);
	}
	
	/**
	 * The payload is a single int id. A reply with the same cmd "106" goes to onKickUser.
	 */
	public void sendKickUser(int id) {
		ISFSObject res_obj = new SFSObject();
		ByteArray bArray = new ByteArray();
		try {
			bArray.writeInt(id);
		} catch (SFSException e) {
			e.printStackTrace();
		}
		res_obj.putByteArray("d", bArray.getBytes());
		SmartfoxHandler.getInstance().sendRequest("106", res_obj);
	}
	
	/**
	 * Overwrites "d" with an empty byte array and sends the object back as "108".
	 * extensionResponse calls this with the server's own object when "108" arrives, so the
	 * delegate never sees that command.
	 */
	public void sendPing(ISFSObject _res_obj)
	{
		_res_obj.putByteArray("d", new ByteArray().getBytes());
		SmartfoxHandler.getInstance().sendRequest("108", _res_obj);
	}
	
	/**
	 * Writes the fields in this order: money int, time int, isTinhAt bool, a constant false bool,
	 * then the trimmed pass string. Any exception, such as a null pass string failing trim, is
	 * swallowed and nothing is sent.
	 */
	public void sendChangeConfig(Cuoc cuoc) {
		try{
			ISFSObject res_obj = new SFSObject();
			ByteArray bArray = new ByteArray();
			bArray.writeInt(cuoc.getMoney());
			bArray.writeInt(cuoc.getTime());
			bArray.writeBool(cuoc.isTinhAt());
			Log.e("isTinhAt == ", "" + cuoc.isTinhAt());
			bArray.writeBool(false);
			bArray.writeUTF(cuoc.getPassTable().trim());
			
			res_obj.putByteArray("d",bArray.getBytes());
			SmartfoxHandler.getInstance().sendRequest("110", res_obj);
		}catch(Exception ex){
		}
	}
	
	/**
	 * Writes the two seat numbers as consecutive ints. The server's "104" reply goes to
	 * onChangePosition.
	 */
	public void sendChangePos(int seatNumber1,int seatNumber2) {
		try{
			ISFSObject res_obj = new SFSObject();
			ByteArray bArray = new ByteArray();
			bArray.writeInt(seatNumber1);
			bArray.writeInt(seatNumber2);
			res_obj.putByteArray("d",bArray.getBytes());
			SmartfoxHandler.getInstance().sendRequest("104", res_obj);
		}catch(Exception ex){
		}
	}
	
	/**
	 * Sends an empty "d" payload, so the command alone carries the meaning.
	 */
	public void sendStartGame() {
		ISFSObject res_obj = new SFSObject();
		res_obj.putByteArray("d", new ByteArray().getBytes());
		SmartfoxHandler.getInstance().sendRequest("120", res_obj);
	}
	
	public void sendGetListWaiting() {
		ISFSObject res_obj = new SFSObject();
		res_obj.putByteArray("d", new ByteArray().getBytes());
		SmartfoxHandler.getInstance().sendRequest("client_listWaitingHandler", res_obj);
	}
	
	/**
	 * Sends one request per id, each holding one int. The same res_obj is reused and its "d" is
	 * overwritten on each pass. An empty list sends nothing.
	 */
	public void sendListInvite(List<Integer> listInvite, int cuoc, int time) {
		ISFSObject res_obj = new SFSObject();
		for(int i=0;i<listInvite.size();i++){
			ByteArray bArray = new ByteArray();
			try {
				bArray.writeInt(listInvite.get(i));
			} catch (SFSException e) {
				e.printStackTrace();
			}
			res_obj.putByteArray("d", bArray.getBytes());
			SmartfoxHandler.getInstance().sendRequest("client_invite", res_obj);
		}
	}
	
	/**
	 * Writes the auto flag first, then each card as a 2-byte short. The (short)(int) cast unboxes
	 * the Integer and then narrows it, so values outside the short range wrap around. For example,
	 * [3,17] becomes bool, 3, 17. A null element throws, the catch swallows it, and nothing is
	 * sent.
	 */
	public void sendSortDone(List<Integer> lstCard,boolean isAutoXep) {
		try{
			ISFSObject res_obj = new SFSObject();
			ByteArray bArray = new ByteArray();
			bArray.writeBool(isAutoXep);
			for(int i=0;i<lstCard.size();i++){
				bArray.writeShort((short)(int)lstCard.get(i));
			}				
			res_obj.putByteArray("d", bArray.getBytes());
			SmartfoxHandler.getInstance().sendRequest("128", res_obj);
		}catch(Exception ex){
		}
	}
	
	public void sendGetInfor(int idUser){
		ISFSObject res_obj = new SFSObject();
		ByteArray bArray = new ByteArray();
		try {
			bArray.writeInt(idUser);
		} catch (SFSException e) {
			e.printStackTrace();
		}
		res_obj.putByteArray("d", bArray.getBytes());
		SmartfoxHandler.getInstance().sendRequest("info_player", res_obj);
	}
	
	public void sendGetTimeTour(){
		ISFSObject res_obj = new SFSObject();
		SmartfoxHandler.getInstance().sendRequest("timetour", res_obj);
	}
	
	/**
	 * The type goes first as a short, followed by each card as a short, in the same layout as
	 * sendSortDone but with a short header instead of a bool.
	 */
	public void sendBaoMauBinh(List<Integer> IdCards,int _type_MauBinh) {
		try{
			ISFSObject res_obj = new SFSObject();
			ByteArray bArray = new ByteArray();
			bArray.writeShort((short)_type_MauBinh);
			
			for(int i=0;i<IdCards.size();i++){
				bArray.writeShort((short)(int)IdCards.get(i));
			}		
			
			res_obj.putByteArray("d", bArray.getBytes());
			SmartfoxHandler.getInstance().sendRequest("131", res_obj);
		}catch(Exception ex){
		}
	}
	
	/**
	 * Uses the same layout as sendBaoMauBinh, with indexBao as the leading short, sent under
	 * "126".
	 */
	public void sendBaoBaThungSanh(List<Integer> IdCards,int indexBao) {
		try{
			ISFSObject res_obj = new SFSObject();
			ByteArray bArray = new ByteArray();
			bArray.writeShort(((short)indexBao));
			
			for(int i=0;i<IdCards.size();i++){
				bArray.writeShort((short)(int)IdCards.get(i));
			}		
			
			res_obj.putByteArray("d", bArray.getBytes());
			SmartfoxHandler.getInstance().sendRequest("126", res_obj);
		}catch(Exception ex){
		}
	}
	
	/**
	 * Unlike the other requests, the text goes under key "mess" as a UTF string rather than as "d"
	 * bytes.
	 */
	public void sendMessage(String message) {
		ISFSObject res_obj = new SFSObject();
		res_obj.putUtfString("mess", message);
		SmartfoxHandler.getInstance().sendRequest("client_publicmessage", res_obj);
	}
	
	/**
	 * Passes the sender's SmartFox user id along with the text, so the delegate can match the id
	 * against seated players.
	 */
	private void publicMessage(BaseEvent event){
		User sender = (User) event.getArguments().get("sender");
		String message = event.getArguments().get("message").toString();
		int idPlayer = sender.getId();
		gameDelegate.onMessage(idPlayer, message);
	}
	private void onAdminMessage(BaseEvent event){
		String message = event.getArguments().get("message").toString();
		gameDelegate.onAdminMessage(message);
	}
	/**
	 * Reads the message first and tsid second, but passes them as (tsid, message). The first
	 * string therefore arrives in the isGame parameter. Read errors are swallowed and the delegate
	 * is not called.
	 */
	private void onReconnect(ByteArray bArray){
		try {
			String message = bArray.readUTF();
			String tsid = bArray.readUTF();
			gameDelegate.onReconnect(tsid, message);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Needs SmartfoxHandler to hold a client whose own user is already known.
	 */
	public int getMyId(){
		return SmartfoxHandler.getInstance().getSfsClient().getMySelf().getId();
	}	
	

	/**
	 * Exceptions from extensionResponse are printed rather than rethrown. connectionLost is
	 * handled only when a delegate is set. The "manual" reason disables retry, while "idle",
	 * "kick" and any other reason allow retry, each with its own message.
	 */
	@Override
	public void onDispatch(BaseEvent event) throws SFSException {
		if (event.getType().equals("extensionResponse")) {
			try {
				extensionResponse(event);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		} else if (event.getType().equals("publicMessage")) {
			publicMessage(event);
		}else if(event.getType().equals("adminMessage")){
			onAdminMessage(event);
		}
		else if (event.getType().equals("connectionLost")&&gameDelegate!=null) {
			String reason = (String) event.getArguments().get("reason");
			String message = "Mất kết nối tới server";
			if (reason.equals("manual")){
				gameDelegate.dialogLostConnection(message, false);
			}
			else if (reason.equals("idle")){
				message = "Mất kết nối do không thao tác trong 7 phút!";
				gameDelegate.dialogLostConnection(message, true);
			}
			else if (reason.equals("kick")){
				message = "Mất kết nối! Có người đăng nhập tài khoản của bạn!";
				gameDelegate.dialogLostConnection(message, true);
			}
			else {
				gameDelegate.dialogLostConnection(message, true);
			}
		}
	}

	/**
	 * Returns early when no delegate is registered. The ByteArray is built once from "d" before
	 * matching, and commands are compared case-insensitively. Unmatched commands are ignored.
	 * "108" is answered directly, and "check_reconnect" is decoded here before the delegate is
	 * called.
	 */
	private void extensionResponse(BaseEvent event) throws SFSException {
		if(event==null||gameDelegate==null) return;
		String cmd = event.getArguments().get("cmd").toString(); 
		ISFSObject resObj = (ISFSObject) event.getArguments().get("params");
		
		byte[] data = resObj.getByteArray("d");
		ByteArray bArr = new ByteArray(data);
		
		Log.e("cmd ==",cmd);


		if(cmd.equalsIgnoreCase("122")){
			gameDelegate.onDealCard(bArr);
		}
		else if(cmd.equalsIgnoreCase("134")){
			gameDelegate.onCompare(bArr);
		}
		else if(cmd.equalsIgnoreCase("128")){
			gameDelegate.onXepBaiXong(bArr);
		}
		else if(cmd.equalsIgnoreCase("131")){
			gameDelegate.onBaoMauBinh(bArr);
		}
		else if(cmd.equalsIgnoreCase("133")){
			gameDelegate.onSummary(bArr);
		}
		else if(cmd.equalsIgnoreCase("110")){
			gameDelegate.onSetConfig(bArr);
		}
		else if(cmd.equalsIgnoreCase("client_listWaitingHandlerRs")){
			gameDelegate.onViewWaiter(bArr);
		}
		else if(cmd.equalsIgnoreCase("115")){
			gameDelegate.onMaxMin(bArr);
		}
		else if(cmd.equalsIgnoreCase("106")){
			gameDelegate.onKickUser(bArr);
		}
		else if(cmd.equalsIgnoreCase("client_getTcoin_rs")){
			gameDelegate.onNewTcoin(bArr);
		}
		else if(cmd.equalsIgnoreCase("info_player_rs")){
			gameDelegate.onGetInfor(bArr);
		}
		else if(cmd.equalsIgnoreCase("132")){
			gameDelegate.onFullTime();
		}
		else if(cmd.equalsIgnoreCase("104")){
			gameDelegate.onChangePosition(bArr);
		}else if(cmd.equalsIgnoreCase("check_reconnect")){
			onReconnect(bArr);
		}else if(cmd.equalsIgnoreCase("error_rs")){
			gameDelegate.onError(bArr);
		}else if(cmd.equalsIgnoreCase("101")){
			gameDelegate.onReNewSFSId(bArr);
		} else if(cmd.equalsIgnoreCase("timetour_rs")){  //nhận timetour
			gameDelegate.onTimeTourRs(bArr);
		} else if (cmd.equalsIgnoreCase("137")) {
			gameDelegate.onCountDown(bArr);
		}else if(cmd.equalsIgnoreCase("108")){
			sendPing(resObj);
		}
		else if(cmd.equalsIgnoreCase("103")){
			gameDelegate.onUserResume(bArr);
		}
		else if(cmd.equalsIgnoreCase("100")){
			gameDelegate.onPosition(bArr);
		}
		else if(cmd.equalsIgnoreCase("140")){
			gameDelegate.onReConfig(bArr);
		}
	}
}
