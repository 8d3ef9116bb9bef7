package com.example.jamesuiforcalendar.shao.pwd;

/**
 * 日期选择对话框，与 com.v28.activity.fragment.customcare.utils.WheelDialog 是同一个对话框：
 * 传入 "data"(yyyy-MM-dd)，返回所选阳历日期 Y、M、D。
 */
public class WheelDialog extends com.v28.activity.fragment.customcare.utils.WheelDialog {
}
