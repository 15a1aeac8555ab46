/*
 * Network helpers: a connectivity check through ConnectivityManager, and a factory for an Apache
 * DefaultHttpClient whose connections run through a ThreadSafeClientConnManager, with https
 * registered on port 443. The most recently built client is also kept in the static client field.
 */
package com.dortarex.gamebai.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class ConnUtils {
	static DefaultHttpClient client ;
	
	   /**
	    * Returns false when there is no active network, or when that network is not both connected
	    * and available; otherwise it returns true.
	    */
	   public static boolean InternetChecking(Context context)   
	    {   
	      boolean flag = true;   
	      ConnectivityManager cnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);   
	      NetworkInfo NetInfo = cnManager.getActiveNetworkInfo();   
	      if (NetInfo != null && NetInfo.isConnected() && NetInfo.isAvailable())   
	        Log.i("Check Internet","true");    
	      else if (NetInfo != null && NetInfo.isConnected() && NetInfo.isAvailable())   
	        Log.i("Check Internet","not true not false" );    
	      else      
	      {    
	    	  Log.i("Check Internet","false" );  	    
	        flag = false;   
	      }   
	      return flag;   
	    }
	   public static DefaultHttpClient getThreadSafeClient() {   
		   
	    // This first client only supplies default params and a scheme registry. Registering https
	    // on it means the second client, which is built from the same registry, gets both the http
	    // and https schemes.
	    client = new DefaultHttpClient();   
	    ClientConnectionManager mgr = client.getConnectionManager();   
	    // the platform's own SSLSocketFactory shadows httpclient's: register it through the adapting constructor
	    mgr.getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	    HttpParams params = client.getParams();   
	    client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,   
	        mgr.getSchemeRegistry()), params);   
	    return client;   
	}   
}
