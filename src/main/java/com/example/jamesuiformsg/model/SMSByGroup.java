/*
 * Extends SMSInfo with a thread id, number, date id and total count, each a plain field with a
 * getter and setter; strings start empty and the count at 0, so a fresh instance returns "" or 0
 * rather than null.
 */
package com.example.jamesuiformsg.model;

public class SMSByGroup extends SMSInfo {
   private String thread_id = "";
   private String num = "";
   private String dateid = "";
   private int totalCount = 0;

   public String getnum() {
      return this.num;
   }

   public void setnum(String num) {
      this.num = num;
   }

   public String getdateid() {
      return this.dateid;
   }

   public void setdateid(String dateid) {
      this.dateid = dateid;
   }

   public String getThread_id() {
      return this.thread_id;
   }

   public void setThread_id(String thread_id) {
      this.thread_id = thread_id;
   }

   public int getTotalCount() {
      return this.totalCount;
   }

   public void setTotalCount(int totalCount) {
      this.totalCount = totalCount;
   }
}
