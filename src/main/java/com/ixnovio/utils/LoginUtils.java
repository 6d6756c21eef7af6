package com.ixnovio.utils;

public class LoginUtils {
	
	
	private static LoginUtils loginUtils = null;
	
	
	/**
	 * Lazy singleton with no locking; calls from more than one thread may each create their own
	 * instance.
	 */
	public static LoginUtils getLoginUtils(){
		if(loginUtils == null)
			loginUtils = new LoginUtils();
		return loginUtils;
	}
	
	/**
	 * @param phone
	 * @return true correct
	 */	
	public boolean checkPhone(String phone){
		// Needs at least 11 characters with a leading '1'. Longer strings and non-digits still
		// pass.
		if (phone == null || phone.length() < 11 || phone.charAt(0)!='1')
			return false;
		return true;
	}
	
	/**
	 * @param code
	 * @return true correct
	 */	
	public boolean checkCode(String code){
		// Only a minimum length of 6 is checked; content is not.
		if (code == null || code.length() < 6)
			return false;
		return true;
	}
	
	
	/**
	 * @param pwd
	 * @return true correct
	 */
	public boolean checkPwd(String pwd){
		if (pwd == null || pwd.length() < 6)
			return false;
		return true;
	}
	
	
	
	
	/**
	 * @param pwd
	 * @return true correct
	 */
	public boolean checkPwd(String pwd , String pwd2){
		// A null first password fails the check; a null pwd2 also fails, because equals(null)
		// returns false.
		if ( pwd == null || !pwd.equals(pwd2) )
			return false;
		return true;
	}
	
	
	
	

}
