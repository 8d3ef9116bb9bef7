package com.v2.common;

import tools.Date_Time;

/**
 * 时间管理类: the same static date helpers as tools.Date_Time (getTime, betweenTwoDay, between1).
 */
public class DoDateTime extends Date_Time {
}
