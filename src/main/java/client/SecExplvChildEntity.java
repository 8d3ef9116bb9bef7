package client;

/**
 * 提醒分组列表的子项。
 */
public class SecExplvChildEntity {
}
