/*
 * Holds a day index from 0 to 6 and prints it as an English weekday name, with 0 as Sunday; the
 * constructor turns any out-of-range index into Sunday.
 */
package tools;

class Week
{
     private String sWeek[] ={"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
     int iWeek = 0;

     public Week()
     {
      this.iWeek = 0;
     }

     public Week(int w)
     {
      if(w<= 6 && w>= 0)
      {
       this.iWeek = w;
      }
      else
      {
       System.out.println("Week out of range, I think you want Sunday");
       this.iWeek = 0;
      }
     }

     @Override
     public String toString()
     {
      return sWeek[iWeek];
     }
}
