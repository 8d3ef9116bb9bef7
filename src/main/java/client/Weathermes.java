/*
 * Holds five weather text values: two statuses, two temperatures and a message. The constructor
 * sets all five together, and the getters and setters then read or replace them one at a time.
 * Nothing is validated or converted, so every value stays the string that was passed in.
 */
package client;

public class Weathermes {
	private String status1;
	private String status2;
	private String temperature1;
	private String temperature2;
	private String msg;
	/**
	 * Arguments map in order to status1, status2, temperature1, temperature2 and msg.
	 */
	public Weathermes(String status111,String status222,String temperature111,String temperature222,String msg1){
		this.status1=status111;
		this.status2=status222;
		this.temperature1=temperature111;
		this.temperature2=temperature222;
		this.msg=msg1;
	}
	public void setstatus1(String myname) {
		this.status1 = myname;
	}

	public String getstatus1() {
		return status1;
	}
	public void setstatus2(String myname) {
		this.status2 = myname;
	}

	public String getstatus2() {
		return status2;
	}
	public void settemperature1(String myname) {
		this.temperature1 = myname;
	}

	public String gettemperature1() {
		return temperature1;
	}
	public void settemperature2(String myname) {
		this.temperature2 = myname;
	}

	public String gettemperature2() {
		return temperature2;
	}
	public void setmsg(String myname) {
		this.msg = myname;
	}

	public String getmsg() {
		return msg;
	}
}
