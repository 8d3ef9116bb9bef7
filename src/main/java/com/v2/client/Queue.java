package com.v2.client;

import com.v2.common.Cache;

/**
 * 定时短信批量提交队列类
 */
public class Queue {
	/**
	 * Items are stored under the single cache key "queue", and OutQueue reads the same key.
	 */
	private Cache cache = new Cache();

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
		cache.addData("queue", msm);
		return true;
	}

	/**
	 * 出队列
	 */
	public Object OutQueue() {
		final Object date = cache.getData("queue");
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
