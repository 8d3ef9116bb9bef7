/*
 * Serializable holder of four String fields, set through the constructors or setters and read
 * through getters. The three-argument constructor leaves ID null; the four-argument one takes ID
 * first, then the same three values in the same order.
 */
package com.v28.bean;

import java.io.Serializable;

public class LianXiRenFenZu implements Serializable{

	private static final long serialVersionUID = 1L;	
	
	private String YongHuID;
	private String FenZuBianHao;
	private String FenZuMing;
	private String ID;
	
	public LianXiRenFenZu() {
		super();
		
	}

	
	/**
	 * ID stays null here, so call setID before anything that relies on it.
	 */
	public LianXiRenFenZu(String yongHuID, String fenZuBianHao, String fenZuMing) {
		super();
		YongHuID = yongHuID;
		FenZuBianHao = fenZuBianHao;
		FenZuMing = fenZuMing;
	}

	public LianXiRenFenZu(String iD, String yongHuID, String fenZuBianHao,
			String fenZuMing) {
		super();
		ID = iD;
		YongHuID = yongHuID;
		FenZuBianHao = fenZuBianHao;
		FenZuMing = fenZuMing;
	}

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getYongHuID() {
		return YongHuID;
	}
	public void setYongHuID(String yongHuID) {
		YongHuID = yongHuID;
	}
	public String getFenZuBianHao() {
		return FenZuBianHao;
	}
	public void setFenZuBianHao(String fenZuBianHao) {
		FenZuBianHao = fenZuBianHao;
	}
	public String getFenZuMing() {
		return FenZuMing;
	}
	public void setFenZuMing(String fenZuMing) {
		FenZuMing = fenZuMing;
	}	
	
	
}
