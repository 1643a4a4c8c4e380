package net.calvetix.anticheat.manager;

class TpsTask implements Runnable {
	final LagCore lagCore;
	long sec;
	long currentSec;
	int ticks;
	TpsTask(LagCore lagCore) {
		this.lagCore = lagCore;
	}
	// Counts ticks per wall-clock second and keeps a running average in lagCore.tps
	@Override
	public void run() {
		sec = (System.currentTimeMillis() / 1000);
		if(currentSec == sec) {
			ticks++;
		} else {
			currentSec = sec;
			lagCore.tps = (lagCore.tps == 0 ? ticks : ((lagCore.tps + ticks) / 2));
			ticks = 0;
		}

	}
}
