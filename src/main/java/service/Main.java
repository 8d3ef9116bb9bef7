package service;

/**
 * Package-private Runnable whose run method does nothing.
 */
class Main implements Runnable {

	@Override
	public void run() {
	}

}
