/*
 * Holds one shared instance, created lazily on the first getInstance call, that stores a package
 * name and a server address; both getters return null until setServerInit has been called.
 */
package com.lk2.and.iab;

public class ServerRequest {
	 // 싱글톤 클래스 객체 선언
    private static ServerRequest mServerRequest = null;
    private String packageName = null;
    private String server_address = null;
 
    // 싱글톤 객체 얻기
    public static ServerRequest getInstance() {
        if(mServerRequest == null) {
        	mServerRequest = new ServerRequest();
            return mServerRequest;
        }
        return mServerRequest;
    }

    public void setServerInit(String packageName, String server_address){
    	this.packageName = packageName;
    	this.server_address = server_address;
    	
    }
    public String getPackageName(){
    	return packageName;
    }
    public String getAddress(){
    	return server_address;
    }
    
}
