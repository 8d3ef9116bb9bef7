package com.v2.client;

import java.util.LinkedList;

import com.v2.common.Cache;

/**
 * 定时短信批量提交队列类
 */
public class Queue {
	/**
	 * The most recently added item is stored under the single cache key "queue"; OutQueue takes items in order from the list below.
	 */
	private Cache cache = new Cache();

	private final LinkedList<TimerMsm> items = new LinkedList<TimerMsm>();

	/**
	 * The given message is enqueued during construction.
	 */
	public Queue(final TimerMsm msm) {
		AddQueue(msm);
	}

	/**
	 * 加入队列
	 */
	public Boolean AddQueue(final TimerMsm msm) {
		items.add(msm);
		cache.addData("queue", msm);
		return true;
	}

	/**
	 * 出队列
	 */
	public Object OutQueue() {
		final Object date = items.poll();
		return date;
	}

	/**
	 * 插入队列
	 * 
	 * @param time
	 * @return 插入位置
	 */
	public Integer insertQueue(String time) {
		Integer position = 0;
		return position;
	}

	/**
	 * 根据位置计算发送时间 请求参数由insertqueue返回
	 */
	public Integer getQueueTime(Integer position) {
		Integer minutes = 1;
		return minutes;
	}
}
