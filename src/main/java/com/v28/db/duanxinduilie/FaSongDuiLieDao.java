/*
 * Persists SMS send-queue rows in one SQLite table and reads them back as DuanXinFaSongDuiLie
 * beans. Most methods get a handle from the ShuJuKuLianJie helper, run one insert, query or
 * update, and close the handle and helper in finally, catching and printing exceptions. A row
 * moves through states: insert writes receipt status "0", xiuGaiTiJiaoZhuangTai marks it
 * submitted, xiuGaiHuiZhiZhuangTai turns a pending "0" into "1", "-1" or "0" from a send result
 * code, and getHistory lists the "1" rows. The query methods fill one shared list field and return
 * that same instance. ShiFoShanChu holds "true" or "false" text, every query skips "true" rows,
 * and genJuIDShanChu is the one method that removes rows outright.
 */
package com.v28.db.duanxinduilie;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.v28.bean.DuanXinFaSongDuiLie;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaSongDuiLieDao {
    /**
     * Result list shared by every query method: each fill clears it and adds rows, and the method
     * returns this same instance, so a list a caller kept from one call changes when the next
     * query runs on this object.
     */
    private List<DuanXinFaSongDuiLie> duanXinLieBiao = new ArrayList<DuanXinFaSongDuiLie>();


    /**
     * Database handle shared between calls. Most methods assign it and close it in finally, and
     * bianLiYouBiao also closes it, so it is only usable inside the method that just opened it.
     */
    private SQLiteDatabase shuJuKuLianJieDuiXiang = null;//数据库对象

    /**
     * Helper that hands out the database handle. It is built in the constructor, closed at the end
     * of every operation, and rebuilt from context only when it is null.
     */
    private ShuJuKuLianJie shuJuKuLianJie = null;//数据库连接

    /**
     * Column names, declared in the table's column order. The row readers fetch positions 0 to 17
     * in this sequence and getListByIndex maps the same indexes, so the positional reads depend on
     * select * returning the columns in exactly this order.
     */
    private String ID = "ID";
    private String SuoShuYongHuID = "SuoShuYongHuID";
    private String TongDaoBianMa = "TongDaoBianMa";
    private String TongDaoMingCheng = "TongDaoMingCheng";
    private String WoFangLiuShuiHao = "WoFangLiuShuiHao";
    private String LiuShuiHao = "LiuShuiHao";
    private String MuBiaoLianXiRen = "MuBiaoLianXiRen";
    private String MuBiaoShouJiHaoMa = "MuBiaoShouJiHaoMa";
    private String DuanXinNeiRong = "DuanXinNeiRong";
    private String ShengChengDuiLieShiJian = "ShengChengDuiLieShiJian";
    private String TiJiaoShiJian = "TiJiaoShiJian";
    private String ShiFouTiJiao = "ShiFouTiJiao";
    private String ShangJiFanHuiJieShouZhuangTai = "ShangJiFanHuiJieShouZhuangTai";
    private String PanDingFaSongZhuangTai = "PanDingFaSongZhuangTai";
    private String LaiYuanRenWuLeiXing = "LaiYuanRenWuLeiXing";
    private String LaiYuanRenWu_ID = "LaiYuanRenWu_ID";
    private String FaSongMiaoShu = "FaSongMiaoShu";
    private String ShiFoShanChu = "ShiFoShanChu";
    /**
     * Table name, joined into each SQL string and passed to insert, update and delete.
     */
    private String biaoMing = "DuanXinFaSongDuiLie";

    /**
     * Kept so the helper can be recreated when the field is null.
     */
    private Context context;

    /**
     * Only the helper is created here; each method asks it for a database handle when it runs.
     */
    public FaSongDuiLieDao(Context context) {
        shuJuKuLianJie = new ShuJuKuLianJie(context);
        this.context = context;
    }

    //添加短信队列数据。
    @SuppressLint("SimpleDateFormat")
    public void insert(DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang) {
        // Writes one new queue row built from the bean and returns nothing. Exceptions are printed
        // and swallowed, so the caller gets no sign that the insert did not happen.
        try {
            System.out.println("插入发送队列开始...");
            if (shuJuKuLianJie == null) {
                shuJuKuLianJie = new ShuJuKuLianJie(context);
            }
            // A fresh writable handle is taken on each call and closed again in finally, together
            // with the helper.
            shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();//获取可写的数据库对象
            ContentValues contentValuesDuiXiang = new ContentValues();//将要添加的数据
            //生成系统时间
            SimpleDateFormat riQiGeShi = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The queue-creation time is stamped here from the device clock in yyyy-MM-dd HH:mm:ss
            // form, and whatever creation time the bean carries is ignored.
            String riQi = riQiGeShi.format(new Date());
            contentValuesDuiXiang.put(SuoShuYongHuID, duanXinFaSongDuiLieDuiXiang.getSuoShuYongHuID());
            contentValuesDuiXiang.put(TongDaoBianMa, duanXinFaSongDuiLieDuiXiang.getTongDaoBianMa());
            contentValuesDuiXiang.put(TongDaoMingCheng, duanXinFaSongDuiLieDuiXiang.getTongDaoMingCheng());
            if (String.valueOf(duanXinFaSongDuiLieDuiXiang.getWoFangLiuShuiHao()) == null) {
                contentValuesDuiXiang.put(WoFangLiuShuiHao, String.valueOf(0));
            } else {
                // The number is stored as the text of its value, so 42 becomes "42".
                contentValuesDuiXiang.put(WoFangLiuShuiHao, String.valueOf(duanXinFaSongDuiLieDuiXiang.getWoFangLiuShuiHao()));
            }
            if (String.valueOf(duanXinFaSongDuiLieDuiXiang.getLiuShuiHao()) == null) {
                contentValuesDuiXiang.put(LiuShuiHao, String.valueOf(0));
            } else {
                contentValuesDuiXiang.put(LiuShuiHao, String.valueOf(duanXinFaSongDuiLieDuiXiang.getLiuShuiHao()));
            }
            contentValuesDuiXiang.put(MuBiaoLianXiRen, duanXinFaSongDuiLieDuiXiang.getMuBiaoLianXiRen());
            // Spaces are stripped from the phone number, so "12 34 56" is stored as "123456". A
            // null number throws here, the catch prints it, and nothing is inserted.
            contentValuesDuiXiang.put(MuBiaoShouJiHaoMa, duanXinFaSongDuiLieDuiXiang.getMuBiaoShouJiHaoMa().replace(" ", ""));
            contentValuesDuiXiang.put(DuanXinNeiRong, duanXinFaSongDuiLieDuiXiang.getDuanXinNeiRong());
            contentValuesDuiXiang.put(ShengChengDuiLieShiJian, riQi);
            contentValuesDuiXiang.put(TiJiaoShiJian, duanXinFaSongDuiLieDuiXiang.getTiJiaoShiJian());
            // Booleans are stored as the text "true" or "false", which matches the string
            // comparisons in the query filters and the Boolean.parseBoolean calls on read.
            contentValuesDuiXiang.put(ShiFouTiJiao, String.valueOf(duanXinFaSongDuiLieDuiXiang.isShiFouTiJiao()));
            // Every new row starts with receipt status "0". xiuGaiHuiZhiZhuangTai only updates
            // rows that are still at "0", and getHistory only lists rows at "1".
            contentValuesDuiXiang.put(ShangJiFanHuiJieShouZhuangTai, "0");
            contentValuesDuiXiang.put(PanDingFaSongZhuangTai, duanXinFaSongDuiLieDuiXiang.getPanDingFaSongZhuangTai());
            contentValuesDuiXiang.put(LaiYuanRenWuLeiXing, duanXinFaSongDuiLieDuiXiang.getLaiYuanRenWuLeiXing());
            contentValuesDuiXiang.put(LaiYuanRenWu_ID, duanXinFaSongDuiLieDuiXiang.getLaiYuanRenWu_ID());
            contentValuesDuiXiang.put(FaSongMiaoShu, duanXinFaSongDuiLieDuiXiang.getFaSongMiaoShu());
            // The deletion flag is copied from the bean, so a bean flagged true is inserted
            // already hidden from every query in this class.
            contentValuesDuiXiang.put(ShiFoShanChu, String.valueOf(duanXinFaSongDuiLieDuiXiang.isShiFoShanChu()));
            // SQLiteDatabase.insert returns the new row id, or -1 on a database error without
            // throwing. The result is discarded, so callers can learn the new ID only by querying.
            shuJuKuLianJieDuiXiang.insert(biaoMing, null, contentValuesDuiXiang);
        } catch (Exception yiChang) {
            System.out.println("发送队列插入数据异常........");
            yiChang.printStackTrace();
        } finally {
            if (shuJuKuLianJieDuiXiang != null) {
                shuJuKuLianJieDuiXiang.close();
            }

            if (shuJuKuLianJie != null) {
                shuJuKuLianJie.close();
            }
        }

    }

    //获取短信发送历史
    public List<DuanXinFaSongDuiLie> getHistory() {
        // Lists sent messages: non-deleted rows whose receipt status is "1", ordered by the text
        // of TiJiaoShiJian, highest first. Unlike the other readers, it uses the helper without a
        // null check and does not clear the list on failure, so rows read before an exception stay
        // in the result.
        Cursor youBiao = null;//声明游标
        try {
            shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();//获取可读的数据库对象
            String sql = "select * from " + biaoMing + " where ShangJiFanHuiJieShouZhuangTai = '1' and ShiFoShanChu='false'ORDER BY TiJiaoShiJian desc";
            // Clearing the shared list keeps rows from an earlier query out of this result.
            duanXinLieBiao.clear();

            youBiao = shuJuKuLianJieDuiXiang.rawQuery(sql, null);
            // Each row becomes a new bean, with columns read by position in the declared column
            // order.
            while (youBiao.moveToNext()) {
                DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie();
                duanXinFaSongDuiLieDuiXiang.setID(youBiao.getInt(0));
                duanXinFaSongDuiLieDuiXiang.setSuoShuYongHuID(youBiao.getString(1));
                duanXinFaSongDuiLieDuiXiang.setTongDaoBianMa(youBiao.getString(2));
                duanXinFaSongDuiLieDuiXiang.setTongDaoMingCheng(youBiao.getString(3));
                duanXinFaSongDuiLieDuiXiang.setWoFangLiuShuiHao(youBiao.getInt(4));
                duanXinFaSongDuiLieDuiXiang.setLiuShuiHao(youBiao.getInt(5));
                duanXinFaSongDuiLieDuiXiang.setMuBiaoLianXiRen(youBiao.getString(6));
                // Spaces are removed again on read. A null stored number throws here, ends the
                // loop and leaves the earlier rows in the list.
                duanXinFaSongDuiLieDuiXiang.setMuBiaoShouJiHaoMa(youBiao.getString(7).replace(" ", ""));
                duanXinFaSongDuiLieDuiXiang.setDuanXinNeiRong(youBiao.getString(8));
                duanXinFaSongDuiLieDuiXiang.setShengChengDuiLieShiJian(youBiao.getString(9));
                duanXinFaSongDuiLieDuiXiang.setTiJiaoShiJian(youBiao.getString(10));
                // A null submitted flag reads as false, and so does any text other than "true" in
                // any letter case.
                duanXinFaSongDuiLieDuiXiang.setShiFouTiJiao(youBiao.getString(11) == null ? false : Boolean.parseBoolean(youBiao.getString(11)));
                duanXinFaSongDuiLieDuiXiang.setShangJiFanHuiJieShouZhuangTai(youBiao.getString(12));
                duanXinFaSongDuiLieDuiXiang.setPanDingFaSongZhuangTai(youBiao.getString(13));
                duanXinFaSongDuiLieDuiXiang.setLaiYuanRenWuLeiXing(youBiao.getString(14));
                duanXinFaSongDuiLieDuiXiang.setLaiYuanRenWu_ID(youBiao.getString(15));
                duanXinFaSongDuiLieDuiXiang.setFaSongMiaoShu(youBiao.getString(16));
                duanXinFaSongDuiLieDuiXiang.setShiFoShanChu(Boolean.parseBoolean(youBiao.getString(17)));

                duanXinLieBiao.add(duanXinFaSongDuiLieDuiXiang);

            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // The handle, cursor and helper are each closed when they are set, even after a
            // failure.
            if (shuJuKuLianJieDuiXiang != null) {
                shuJuKuLianJieDuiXiang.close();
            }
            if (youBiao != null) {
                youBiao.close();
            }
            if (shuJuKuLianJie != null) {
                shuJuKuLianJie.close();
            }
        }

        return duanXinLieBiao;
    }

    //通过元素获取短信发送队列
    public List<DuanXinFaSongDuiLie> getListByElement(String ziDuan, String value) {

        // ziDuan must not be null. This comparison runs before the try, so a null name throws a
        // NullPointerException out to the caller.
        if (ziDuan.equals("ID")) {}

        Cursor youBiao = null;//声明游标

        try {
            if (shuJuKuLianJie == null) {
                shuJuKuLianJie = new ShuJuKuLianJie(context);
            }
            shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();//获取可读的数据库对象
            // The column name is joined into the SQL text while the value is bound as a parameter.
            // For ziDuan "TongDaoBianMa" and value "A", the query becomes where TongDaoBianMa = ?
            // with "A" bound. An empty or unknown name makes rawQuery throw, and the catch then
            // returns an empty list.
            String sql = "select * from " + biaoMing + " where " + ziDuan + " = ? and ShiFoShanChu='false'";

            youBiao = shuJuKuLianJieDuiXiang.rawQuery(sql, new String[]{value});//执行查询动作,返回游标

            // A LaiYuanRenWu_ID lookup collects every matching row here. Any other column
            // goes through bianLiYouBiao, which also collects every matching row.
            if (ziDuan.equals(LaiYuanRenWu_ID)) {
                // The field is never null, so this test always passes and the list is cleared
                // before refilling.
                if (duanXinLieBiao != null || duanXinLieBiao.size() > 0) {
                    duanXinLieBiao.clear();
                }

                // An exception inside this loop, such as a null phone number, reaches the outer
                // catch, which empties the list. The same failure inside bianLiYouBiao keeps the
                // rows read so far.
                while (youBiao.moveToNext()) {
                    DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie();
                    duanXinFaSongDuiLieDuiXiang.setID(youBiao.getInt(0));
                    duanXinFaSongDuiLieDuiXiang.setSuoShuYongHuID(youBiao.getString(1));
                    duanXinFaSongDuiLieDuiXiang.setTongDaoBianMa(youBiao.getString(2));
                    duanXinFaSongDuiLieDuiXiang.setTongDaoMingCheng(youBiao.getString(3));
                    duanXinFaSongDuiLieDuiXiang.setWoFangLiuShuiHao(youBiao.getInt(4));
                    duanXinFaSongDuiLieDuiXiang.setLiuShuiHao(youBiao.getInt(5));
                    duanXinFaSongDuiLieDuiXiang.setMuBiaoLianXiRen(youBiao.getString(6));
                    duanXinFaSongDuiLieDuiXiang.setMuBiaoShouJiHaoMa(youBiao.getString(7).replace(" ", ""));
                    duanXinFaSongDuiLieDuiXiang.setDuanXinNeiRong(youBiao.getString(8));
                    duanXinFaSongDuiLieDuiXiang.setShengChengDuiLieShiJian(youBiao.getString(9));
                    duanXinFaSongDuiLieDuiXiang.setTiJiaoShiJian(youBiao.getString(10));
                    duanXinFaSongDuiLieDuiXiang.setShiFouTiJiao(youBiao.getString(11) == null ? false : Boolean.parseBoolean(youBiao.getString(11)));
                    duanXinFaSongDuiLieDuiXiang.setShangJiFanHuiJieShouZhuangTai(youBiao.getString(12));
                    duanXinFaSongDuiLieDuiXiang.setPanDingFaSongZhuangTai(youBiao.getString(13));
                    duanXinFaSongDuiLieDuiXiang.setLaiYuanRenWuLeiXing(youBiao.getString(14));
                    duanXinFaSongDuiLieDuiXiang.setLaiYuanRenWu_ID(youBiao.getString(15));
                    duanXinFaSongDuiLieDuiXiang.setFaSongMiaoShu(youBiao.getString(16));
                    duanXinFaSongDuiLieDuiXiang.setShiFoShanChu(Boolean.parseBoolean(youBiao.getString(17)));

                    duanXinLieBiao.add(duanXinFaSongDuiLieDuiXiang);
                }
            } else {
                // bianLiYouBiao also closes the shared handle; the finally below then closes the
                // cursor and helper as well.
                bianLiYouBiao(youBiao);//遍历游标，取出数据
            }

        } catch (Exception yiChang) {
            System.out.println("短信队列根据字段查询异常........");
            // On any caught failure the caller gets an empty list, not null.
            duanXinLieBiao.clear();
            yiChang.printStackTrace();
        } finally {
            if (shuJuKuLianJieDuiXiang != null) {
                shuJuKuLianJieDuiXiang.close();
            }
            if (youBiao != null) {
                youBiao.close();
            }
            if (shuJuKuLianJie != null) {
                shuJuKuLianJie.close();
            }
        }
        return duanXinLieBiao;
    }

    //根据元素下标获取短信发送队列
    public List<DuanXinFaSongDuiLie> getListByIndex(int xiaBiao, String value) {
        // Turns a column index from 0 to 17 into its name, in the order the readers use, and
        // passes it to getListByElement. Index 15 selects LaiYuanRenWu_ID and so takes that
        // method's inline branch. An index outside 0 to 17 leaves the name empty, the query fails,
        // and an empty list comes back.
        String ziDuan = "";
        try {
            switch (xiaBiao) {
                case 0:
                    ziDuan = ID;
                    break;
                case 1:
                    ziDuan = SuoShuYongHuID;
                    break;
                case 2:
                    ziDuan = TongDaoBianMa;
                    break;
                case 3:
                    ziDuan = TongDaoMingCheng;
                    break;
                case 4:
                    ziDuan = WoFangLiuShuiHao;
                    break;
                case 5:
                    ziDuan = LiuShuiHao;
                    break;
                case 6:
                    ziDuan = MuBiaoLianXiRen;
                    break;
                case 7:
                    ziDuan = MuBiaoShouJiHaoMa;
                    break;
                case 8:
                    ziDuan = DuanXinNeiRong;
                    break;
                case 9:
                    ziDuan = ShengChengDuiLieShiJian;
                    break;
                case 10:
                    ziDuan = TiJiaoShiJian;
                    break;
                case 11:
                    ziDuan = ShiFouTiJiao;
                    break;

                case 12:
                    ziDuan = ShangJiFanHuiJieShouZhuangTai;
                    break;

                case 13:
                    ziDuan = PanDingFaSongZhuangTai;
                    break;
                case 14:
                    ziDuan = LaiYuanRenWuLeiXing;
                    break;
                case 15:
                    ziDuan = LaiYuanRenWu_ID;
                    break;
                case 16:
                    ziDuan = FaSongMiaoShu;
                    break;
                case 17:
                    ziDuan = ShiFoShanChu;
                    break;
            }
        } catch (Exception yiChang) {
            System.out.println("短信队列发送队列表getListByIndex异常....");
            return null;
        }
        return getListByElement(ziDuan, value);
    }

    //遍历所有短信队列
    public List<DuanXinFaSongDuiLie> bianLiSuoYou() {
        // Loads every non-deleted row into the shared list through bianLiYouBiao. A failure while
        // opening or querying ends in an empty list. A failure while reading rows is handled
        // inside bianLiYouBiao, which keeps the rows read so far.
        Cursor youBiao = null;
        try {
            System.out.println("短信队列查询所有记录...");
            if (shuJuKuLianJie == null) {
                shuJuKuLianJie = new ShuJuKuLianJie(context);
            }
            shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();//获取可读的数据库对象
            String sql = "select * from " + biaoMing + " where ShiFoShanChu='false'";
            youBiao = shuJuKuLianJieDuiXiang.rawQuery(sql, null);//执行查询动作,返回游标
            bianLiYouBiao(youBiao);//遍历游标，取出数据
            shuJuKuLianJieDuiXiang.close();
        } catch (Exception yiChang) {
            System.out.println("短信队列查询所有记录异常........");
            duanXinLieBiao.clear();
            yiChang.printStackTrace();
        } finally {
            if (shuJuKuLianJieDuiXiang != null) {
                shuJuKuLianJieDuiXiang.close();
            }
            if (youBiao != null) {
                youBiao.close();
            }
            if (shuJuKuLianJie != null) {
                shuJuKuLianJie.close();
            }
        }
        return duanXinLieBiao;
    }

    //统计遍历所有短信队列
    public List<DuanXinFaSongDuiLie> tongJiBianLiSuoYou() {
        // Runs the same query and builds the same result as bianLiSuoYou, but with the row loop
        // written inline. Any read error therefore reaches this catch and empties the list,
        // instead of leaving a partial list.
        Cursor youBiao = null;
        try {
            System.out.println("短信队列查询所有记录...");
            if (shuJuKuLianJie == null) {
                shuJuKuLianJie = new ShuJuKuLianJie(context);
            }
            shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();//获取可读的数据库对象
            String sql = "select * from " + biaoMing + " where ShiFoShanChu='false'";
            youBiao = shuJuKuLianJieDuiXiang.rawQuery(sql, null);//执行查询动作,返回游标
            duanXinLieBiao.clear();

            while (youBiao.moveToNext()) {
                DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie();
                duanXinFaSongDuiLieDuiXiang.setID(youBiao.getInt(0));
                duanXinFaSongDuiLieDuiXiang.setSuoShuYongHuID(youBiao.getString(1));
                duanXinFaSongDuiLieDuiXiang.setTongDaoBianMa(youBiao.getString(2));
                duanXinFaSongDuiLieDuiXiang.setTongDaoMingCheng(youBiao.getString(3));
                duanXinFaSongDuiLieDuiXiang.setWoFangLiuShuiHao(youBiao.getInt(4));
                duanXinFaSongDuiLieDuiXiang.setLiuShuiHao(youBiao.getInt(5));
                duanXinFaSongDuiLieDuiXiang.setMuBiaoLianXiRen(youBiao.getString(6));
                duanXinFaSongDuiLieDuiXiang.setMuBiaoShouJiHaoMa(youBiao.getString(7).replace(" ", ""));
                duanXinFaSongDuiLieDuiXiang.setDuanXinNeiRong(youBiao.getString(8));
                duanXinFaSongDuiLieDuiXiang.setShengChengDuiLieShiJian(youBiao.getString(9));
                duanXinFaSongDuiLieDuiXiang.setTiJiaoShiJian(youBiao.getString(10));
                duanXinFaSongDuiLieDuiXiang.setShiFouTiJiao(youBiao.getString(11) == null ? false : Boolean.parseBoolean(youBiao.getString(11)));
                duanXinFaSongDuiLieDuiXiang.setShangJiFanHuiJieShouZhuangTai(youBiao.getString(12));
                duanXinFaSongDuiLieDuiXiang.setPanDingFaSongZhuangTai(youBiao.getString(13));
                duanXinFaSongDuiLieDuiXiang.setLaiYuanRenWuLeiXing(youBiao.getString(14));
                duanXinFaSongDuiLieDuiXiang.setLaiYuanRenWu_ID(youBiao.getString(15));
                duanXinFaSongDuiLieDuiXiang.setFaSongMiaoShu(youBiao.getString(16));
                duanXinFaSongDuiLieDuiXiang.setShiFoShanChu(Boolean.parseBoolean(youBiao.getString(17)));

                duanXinLieBiao.add(duanXinFaSongDuiLieDuiXiang);
            }

            shuJuKuLianJieDuiXiang.close();
        } catch (Exception yiChang) {
            System.out.println("短信队列查询所有记录异常........");
            duanXinLieBiao.clear();
            yiChang.printStackTrace();
        } finally {
            if (shuJuKuLianJieDuiXiang != null) {
                shuJuKuLianJieDuiXiang.close();
            }
            if (youBiao != null) {
                youBiao.close();
            }
            if (shuJuKuLianJie != null) {
                shuJuKuLianJie.close();
            }
        }
        return duanXinLieBiao;
    }


    //读取游标的所有记录
    public void bianLiYouBiao(Cursor youBiao) {
        // Replaces the shared list's contents with one bean per cursor row, starting from the row
        // after the cursor's current position. The cursor stays open for the caller to close, but
        // the shared database handle is closed here, so the caller must be finished with it.
        // Errors are printed and swallowed, and any rows already added stay in the list.
        try {
            if (duanXinLieBiao != null || duanXinLieBiao.size() > 0) {
                duanXinLieBiao.clear();
            }
            while (youBiao.moveToNext()) {
                DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie();
                duanXinFaSongDuiLieDuiXiang.setID(youBiao.getInt(0));
                duanXinFaSongDuiLieDuiXiang.setSuoShuYongHuID(youBiao.getString(1));
                duanXinFaSongDuiLieDuiXiang.setTongDaoBianMa(youBiao.getString(2));
                duanXinFaSongDuiLieDuiXiang.setTongDaoMingCheng(youBiao.getString(3));
                duanXinFaSongDuiLieDuiXiang.setWoFangLiuShuiHao(youBiao.getInt(4));
                duanXinFaSongDuiLieDuiXiang.setLiuShuiHao(youBiao.getInt(5));
                duanXinFaSongDuiLieDuiXiang.setMuBiaoLianXiRen(youBiao.getString(6));
                duanXinFaSongDuiLieDuiXiang.setMuBiaoShouJiHaoMa(youBiao.getString(7).replace(" ", ""));
                duanXinFaSongDuiLieDuiXiang.setDuanXinNeiRong(youBiao.getString(8));
                duanXinFaSongDuiLieDuiXiang.setShengChengDuiLieShiJian(youBiao.getString(9));
                duanXinFaSongDuiLieDuiXiang.setTiJiaoShiJian(youBiao.getString(10));
                duanXinFaSongDuiLieDuiXiang.setShiFouTiJiao(youBiao.getString(11) == null ? false : Boolean.parseBoolean(youBiao.getString(11)));
                duanXinFaSongDuiLieDuiXiang.setShangJiFanHuiJieShouZhuangTai(youBiao.getString(12));
                duanXinFaSongDuiLieDuiXiang.setPanDingFaSongZhuangTai(youBiao.getString(13));
                duanXinFaSongDuiLieDuiXiang.setLaiYuanRenWuLeiXing(youBiao.getString(14));
                duanXinFaSongDuiLieDuiXiang.setLaiYuanRenWu_ID(youBiao.getString(15));
                duanXinFaSongDuiLieDuiXiang.setFaSongMiaoShu(youBiao.getString(16));
                duanXinFaSongDuiLieDuiXiang.setShiFoShanChu(Boolean.parseBoolean(youBiao.getString(17)));
                duanXinLieBiao.add(duanXinFaSongDuiLieDuiXiang);

            }

        } catch (Exception yiChang) {
            System.out.println("短信队列遍历游标异常........");
            yiChang.printStackTrace();
        } finally {
            if (shuJuKuLianJieDuiXiang != null) {
                shuJuKuLianJieDuiXiang.close();
            }
        }
    }

    //删除所有记录（逻辑删除）
    public void shanChuSuoYou() {
        // Logical delete: sets ShiFoShanChu to 'true' on every row, whether or not it was already
        // flagged. The rows stay in the table, but all queries here skip them.
        try {
            System.out.println("短信队列删除所有记录...");
            if (shuJuKuLianJie == null) {
                shuJuKuLianJie = new ShuJuKuLianJie(context);
            }
            shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();//获取可写的数据库对象
            String sql = "update " + biaoMing + " set ShiFoShanChu='true'";//sql语句
            shuJuKuLianJieDuiXiang.execSQL(sql);
        } catch (Exception yiChang) {
            System.out.println("短信队列删除所有记录异常........");
            yiChang.printStackTrace();
        } finally {
            if (shuJuKuLianJieDuiXiang != null) {
                shuJuKuLianJieDuiXiang.close();
            }

            if (shuJuKuLianJie != null) {
                shuJuKuLianJie.close();
            }

        }
    }

    //根据字段删除记录
    public void genJuIDShanChu(int id, String ziDuan) {
        // Physically deletes the rows whose column ziDuan equals id, so genJuIDShanChu(5, "ID")
        // removes the row with ID 5 instead of flagging it as shanChuSuoYou does. The column name
        // is joined into the where clause, so it must be a real column.
        try {
            System.out.println("短信队列根据用户ID删除记录...");
            if (shuJuKuLianJie == null) {
                shuJuKuLianJie = new ShuJuKuLianJie(context);
            }
            // The delete runs through this local handle; the finally block closes the shared field
            // and the helper.
            SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();

            shuJuKuLianJieDuiXiang.delete(biaoMing, ziDuan + "=?", new String[]{String.valueOf(id)});

        } catch (Exception yiChang) {
            System.out.println("短信队列根据用户ID删除记录异常........");
            yiChang.printStackTrace();
        } finally {
            if (shuJuKuLianJieDuiXiang != null) {
                shuJuKuLianJieDuiXiang.close();
            }

            if (shuJuKuLianJie != null) {
                shuJuKuLianJie.close();
            }

        }

    }

    //根据字段ID修改回执状态
    public void xiuGaiHuiZhiZhuangTai(int id, int huiZhi, String number) {
        // Maps a send result code to a status and a message: -1 means success and gives status 1,
        // codes 1 to 4 are failures with status -1, and any other code means still sending, with
        // status 0.
        try {
            int faSongZhuangTai;
            String huiZhiXinXi;

            switch (huiZhi) {
                case -1:
                    huiZhiXinXi = "短信发送成功";
                    faSongZhuangTai = 1;
                    break;
                case 1:
                    huiZhiXinXi = "一般错误，短信发送失败!";
                    faSongZhuangTai = -1;
                    break;
                case 2:
                    huiZhiXinXi = "无线广播被关闭，短信发送失败!";
                    faSongZhuangTai = -1;
                    break;
                case 3:
                    huiZhiXinXi = "没有PDU，短信发送失败!";
                    faSongZhuangTai = -1;
                    break;
                case 4:
                    huiZhiXinXi = "没有服务，短信发送失败!";
                    faSongZhuangTai = -1;
                    break;
                default:
                    huiZhiXinXi = "短信正在发送";
                    faSongZhuangTai = 0;
                    break;
            }
            if (shuJuKuLianJie == null) {
                shuJuKuLianJie = new ShuJuKuLianJie(context);
            }
            Log.v("msg", "发送状态:" + faSongZhuangTai + "号码:" + number + "ID:" + id + "结束..........");
            SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
            // The status goes into ShangJiFanHuiJieShouZhuangTai and the message into
            // PanDingFaSongZhuangTai, and only a row still at '0' matches. A row set to 1 or -1 is
            // never changed again, while code 0 leaves the row at '0' and open to a later result.
            // Code -1 on a pending row gives '1', and the row then shows in getHistory.
            String sql = "update " + biaoMing + " set " + ShangJiFanHuiJieShouZhuangTai + "=?," + PanDingFaSongZhuangTai +
                    "=? where " + ID + "=? and ShangJiFanHuiJieShouZhuangTai='0'";
            // The bind order must follow the placeholders: status, then message, then id. An id
            // that matches no pending row changes nothing and raises no error.
            shuJuKuLianJieDuiXiang.execSQL(sql, new String[]{String.valueOf(faSongZhuangTai), huiZhiXinXi, String.valueOf(id)});

        } catch (Exception yiChang) {
            yiChang.printStackTrace();
            System.out.println("短信队列根据字段ID修改短信回执状态异常.....");
        } finally {
            if (shuJuKuLianJieDuiXiang != null) {
                shuJuKuLianJieDuiXiang.close();
            }

            if (shuJuKuLianJie != null) {
                shuJuKuLianJie.close();
            }

        }

    }


    //根据字段ID修改提交短信状态
    public void xiuGaiTiJiaoZhuangTai(int id, String leiXing) {
        // Marks a row submitted: ShiFouTiJiao becomes 'true', and FaSongMiaoShu gets leiXing
        // followed by a fixed suffix, so leiXing "A" stores "A，时间已到，写入发送队列。". It matches on ID
        // alone, regardless of receipt status or deletion flag.
        try {
            if (shuJuKuLianJie == null) {
                shuJuKuLianJie = new ShuJuKuLianJie(context);
            }
            //由任务类型生成发送描述
            String zhiXingQingKuang = leiXing + "，时间已到，写入发送队列。";
            SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
            String sql = "update " + biaoMing + " set " + ShiFouTiJiao + "='true'," + FaSongMiaoShu + "=? where " + ID + "=?";
            shuJuKuLianJieDuiXiang.execSQL(sql, new String[]{zhiXingQingKuang, String.valueOf(id)});

        } catch (Exception yiChang) {
            yiChang.printStackTrace();
            System.out.println("短信队列根据字段ID修改短信发送状态异常.....");
        } finally {
            if (shuJuKuLianJieDuiXiang != null) {
                shuJuKuLianJieDuiXiang.close();
            }
            if (shuJuKuLianJie != null) {
                shuJuKuLianJie.close();
            }

        }
    }

    //根据字段ID更新数据
    public void gengXinShuJu(int id, DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang) {
        // Overwrites every column except ID in the row with that id, using values from the bean.
        // Unlike insert, the creation time and receipt status come from the bean, so a bean with
        // receipt status "0" makes the row pending again for xiuGaiHuiZhiZhuangTai. A null phone
        // number throws before the update, so nothing changes.
        try {
            System.out.println("短信队列更新短信队列记录...");
            if (shuJuKuLianJie == null) {
                shuJuKuLianJie = new ShuJuKuLianJie(context);
            }
            SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
            String where = ID + "=?";//修改条件
            String[] whereValue = {String.valueOf(id)};//条件对应的值
            ContentValues contentValuesDuiXiang = new ContentValues();
            contentValuesDuiXiang.put(SuoShuYongHuID, duanXinFaSongDuiLieDuiXiang.getSuoShuYongHuID());
            contentValuesDuiXiang.put(TongDaoBianMa, duanXinFaSongDuiLieDuiXiang.getTongDaoBianMa());
            contentValuesDuiXiang.put(TongDaoMingCheng, duanXinFaSongDuiLieDuiXiang.getTongDaoMingCheng());
            contentValuesDuiXiang.put(WoFangLiuShuiHao, String.valueOf(duanXinFaSongDuiLieDuiXiang.getWoFangLiuShuiHao()));
            contentValuesDuiXiang.put(LiuShuiHao, String.valueOf(duanXinFaSongDuiLieDuiXiang.getLiuShuiHao()));
            contentValuesDuiXiang.put(MuBiaoLianXiRen, duanXinFaSongDuiLieDuiXiang.getMuBiaoLianXiRen());
            contentValuesDuiXiang.put(MuBiaoShouJiHaoMa, duanXinFaSongDuiLieDuiXiang.getMuBiaoShouJiHaoMa().replace(" ", ""));
            contentValuesDuiXiang.put(DuanXinNeiRong, duanXinFaSongDuiLieDuiXiang.getDuanXinNeiRong());
            contentValuesDuiXiang.put(ShengChengDuiLieShiJian, duanXinFaSongDuiLieDuiXiang.getShengChengDuiLieShiJian());
            contentValuesDuiXiang.put(TiJiaoShiJian, duanXinFaSongDuiLieDuiXiang.getTiJiaoShiJian());
            // Booleans are written as "true" or "false" text, the form the query filters compare
            // against. Writing ShiFoShanChu as false here makes a row flagged by shanChuSuoYou
            // visible again.
            contentValuesDuiXiang.put(ShiFouTiJiao, String.valueOf(duanXinFaSongDuiLieDuiXiang.isShiFouTiJiao()));
            contentValuesDuiXiang.put(ShangJiFanHuiJieShouZhuangTai, duanXinFaSongDuiLieDuiXiang.getShangJiFanHuiJieShouZhuangTai());
            contentValuesDuiXiang.put(PanDingFaSongZhuangTai, duanXinFaSongDuiLieDuiXiang.getPanDingFaSongZhuangTai());
            contentValuesDuiXiang.put(LaiYuanRenWuLeiXing, duanXinFaSongDuiLieDuiXiang.getLaiYuanRenWuLeiXing());
            contentValuesDuiXiang.put(LaiYuanRenWu_ID, duanXinFaSongDuiLieDuiXiang.getLaiYuanRenWu_ID());
            contentValuesDuiXiang.put(FaSongMiaoShu, duanXinFaSongDuiLieDuiXiang.getFaSongMiaoShu());
            contentValuesDuiXiang.put(ShiFoShanChu, String.valueOf(duanXinFaSongDuiLieDuiXiang.isShiFoShanChu()));

            //第一个参数表名，第二个参数,要修改后的数据，第三个参数,要修改的条件
            shuJuKuLianJieDuiXiang.update(biaoMing, contentValuesDuiXiang, where, whereValue);
        } catch (Exception yiChang) {
            System.out.println("短信队列更新短信队列记录异常........");
            yiChang.printStackTrace();
        } finally {
            if (shuJuKuLianJieDuiXiang != null) {
                shuJuKuLianJieDuiXiang.close();
            }
            if (shuJuKuLianJie != null) {
                shuJuKuLianJie.close();
            }
        }
    }
}
