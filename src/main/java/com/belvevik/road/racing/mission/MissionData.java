/*
 * Keeps mission progress for a racing game in static state: a table of missions, a matching table
 * of display text, counters for the current run, and lifetime totals. clearSingleGameData starts a
 * run: it zeroes the run counters and loads the lifetime totals, best distance and skill-intro
 * flags from storage. During the run, updateData adds to the counters and awards coins. After the
 * run, checkCurrentMissionInGame and checkAllAccumulateMission compare counters against mission
 * targets and record passes through MissionDataToFile, and saveToFile writes run plus lifetime
 * sums back. The checks must run before the next clearSingleGameData, because that call zeroes the
 * run counters they read.
 */
package com.belvevik.road.racing.mission;

import com.belvevik.road.racing.Actor.Skills;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;

public class MissionData {
	/**
	 * One flag per skill intro, loaded from PreferenceSettings by clearSingleGameData. isSkillShow
	 * reads them, and the matching isXShow method clears each one the first time it reports true.
	 */
	private static boolean	BoomSkillShow;		// 是否显示技能
	private static boolean	OilSkillShow;		// 是否显示技能
	private static boolean	PowerSkillShow;		// 是否显示技能
	private static boolean	GoldSkillShow;		// 是否显示技能
	private static boolean	SpeedSkillShow;		// 是否显示技能
	
	/**
	 * Stat type codes: they fill the second column of missions and are the type argument of
	 * updateData, and both switches map them to the matching counter pair.
	 */
	public static final int	TANKS		= 1;
	public static final int	RUN			= 2;
	public static final int	ZOMBIE		= 3;
	public static final int	PERFECTLAND	= 4;
	public static final int	AIRTIME		= 5;
	public static final int	FRONTFLIP	= 6;
	public static final int	BACKFLIP	= 7;

	/**
	 * Mode codes for the first column of missions; they are negative, so they never clash with the
	 * positive type codes. They are not final, so the checks compare them with == and != instead
	 * of switching on them.
	 */
	public static int	SingleRun	= -1;
	public static int	Accumulate	= -2;

	// 一次性任务最长距离
	public static float		lastRunFastPosition			= 0.0f;

	/**
	 * Loaded from PreferenceSettings.getBestMeter for Var.currentStage at run start, and only read
	 * here through getLastRunSingleGame.
	 */
	private static int		lastRunSingleGame			= 0;	// 上次单游戏最长距离
	/**
	 * Per-run counters from here to backFlipSingleGame: zeroed by clearSingleGameData, each raised
	 * by one per matching updateData call, and compared directly with SingleRun targets.
	 */
	private static int		tankSingleGame				= 0;	// 单游戏获得坦克数
	private static int		runSingleGame				= 0;	// 单游戏跑的距离
	private static int		zombieSingleGame			= 0;	// 单游戏杀死僵尸个数
	private static int		perfectLandSingleGame		= 0;	// 单游戏完美着陆
	private static int		airTimeSingleGame			= 0;	// 单游戏腾空
	private static int		frontFlipSingleGame			= 0;	// 单游戏主前空翻
	private static int		backFlipSingleGame			= 0;	// 单游戏主后空翻

	/**
	 * Lifetime totals loaded from MissionDataToFile at run start and never changed during a run.
	 * Accumulate checks and saveToFile add the run counters to them, so the current run counts
	 * without being stored twice.
	 */
	private static int		tankAllGames				= 0;	// 累计获得坦克数
	private static int		runAllGames					= 0;	// 累计跑的距离
	private static int		zombieAllGames				= 0;	// 累计杀死僵尸个数
	private static int		perfectLandAllGames			= 0;	// 累计完美着陆
	private static int		airTimeAllGames				= 0;	// 累计腾空
	private static int		frontFlipAllGames			= 0;	// 累计主前空翻
	private static int		backFlipAllGames			= 0;	// 累计主后空翻
	
	
	/**
	 * Each row is {mode, type, target, 0} and its index is the mission ID. A mission passes when
	 * target <= the relevant count: for example {SingleRun,ZOMBIE,5,0} passes once
	 * zombieSingleGame reaches 5. The menu offers the lowest unpassed IDs first, so row order is
	 * unlock order.
	 */
	public static final int[][] missions = {
												{SingleRun,TANKS,3,0},						// 单次游戏获得3个坦克
												{SingleRun,RUN,200,0},						// 单次游戏距离超过200米
												{SingleRun,ZOMBIE,5,0},						// 单次游戏撞死5个僵尸
												{SingleRun,PERFECTLAND,3,0},				// 单次游戏完美着陆3次
												{SingleRun,AIRTIME,3,0},					// 单次游戏空中时间超过3次
												{SingleRun,FRONTFLIP,1,0},					// 单次游戏主前空翻超过1次

												{SingleRun,TANKS,6,0},						// 单次游戏获得6个坦克
												{SingleRun,RUN,400,0},						// 单次游戏距离超过400米
												{SingleRun,ZOMBIE,10,0},					// 单次游戏撞死10个僵尸
												{SingleRun,PERFECTLAND,5,0},				// 单次游戏完美着陆5次
												{SingleRun,AIRTIME,5,0},					// 单次游戏空中时间超过5次
												{SingleRun,FRONTFLIP,3,0},					// 单次游戏主前空翻超过3次
												{SingleRun,BACKFLIP,1,0},					// 单次游戏主后空翻超过1次

												{SingleRun,TANKS,10,0},						// 单次游戏获得10个坦克
												{SingleRun,RUN,600,0},						// 单次游戏距离超过600米
												{SingleRun,ZOMBIE,20,0},					// 单次游戏撞死20个僵尸
												{SingleRun,PERFECTLAND,8,0},				// 单次游戏完美着陆8次
												{SingleRun,AIRTIME,8,0},					// 单次游戏空中时间超8次
												{SingleRun,FRONTFLIP,5,0},					// 单次游戏主前空翻超过5次
												{SingleRun,BACKFLIP,3,0},					// 单次游戏主后空翻超过3次

												{SingleRun,TANKS,15,0},						// 单次游戏获得15个坦克
												{SingleRun,RUN,800,0},						// 单次游戏距离超过800米
												{SingleRun,ZOMBIE,40,0},					// 单次游戏撞死40个僵尸
												{SingleRun,PERFECTLAND,15,0},				// 单次游戏完美着陆15次
												{SingleRun,AIRTIME,15,0},					// 单次游戏空中时间超过15次
												{SingleRun,FRONTFLIP,10,0},					// 单次游戏主前空翻超过10次
												{SingleRun,BACKFLIP,6,0},					// 单次游戏主后空翻超过6次
												
												{SingleRun,TANKS,20,0},						// 单次游戏获得20个坦克
												{SingleRun,RUN,800,0},						// 单次游戏距离超过800米
												{SingleRun,ZOMBIE,80,0},					// 单次游戏撞死80个僵尸
												{SingleRun,PERFECTLAND,20,0},				// 单次游戏完美着陆20次
												{SingleRun,AIRTIME,20,0},					// 单次游戏空中时间超过20次
												{SingleRun,FRONTFLIP,15,0},					// 单次游戏主前空翻超过15次
												{SingleRun,BACKFLIP,10,0},					// 单次游戏主后空翻超过10次
												
												{Accumulate,TANKS,100,0},					// 累计获得100个坦克
												{SingleRun,RUN,1000,0},					// 单次游戏距离超过1000米
												{Accumulate,ZOMBIE,300,0},					// 累计撞死300个僵尸
												{Accumulate,PERFECTLAND,40,0},				// 累计完美着陆40次
												{Accumulate,AIRTIME,40,0},					// 累计空中时间超过40次
												{Accumulate,FRONTFLIP,40,0},				// 累计主前空翻超过40次
												{Accumulate,BACKFLIP,40,0},					// 累计主后空翻超过40次
												
												{Accumulate,TANKS,100,0},					// 累计获得100个坦克
												{SingleRun,RUN,1000,0},					// 单次游戏距离超过1000米
												{Accumulate,ZOMBIE,300,0},					// 累计撞死300个僵尸
												{Accumulate,PERFECTLAND,50,0},				// 累计完美着陆50次
												{Accumulate,AIRTIME,50,0},					// 累计空中时间超过50次
												{Accumulate,FRONTFLIP,50,0},				// 累计主前空翻超过50次
												{Accumulate,BACKFLIP,50,0},					// 累计主后空翻超过50次
												
											
												{Accumulate,TANKS,200,0},					// 累计获得200个坦克
												{SingleRun,RUN,2000,0},					// 单次游戏距离超过2000米
												{Accumulate,ZOMBIE,500,0},					// 累计撞死500个僵尸
												{Accumulate,PERFECTLAND,60,0},				// 累计完美着陆60次
												{Accumulate,AIRTIME,60,0},					// 累计空中时间超过60次
												{Accumulate,FRONTFLIP,60,0},				// 累计主前空翻超过60次
												{Accumulate,BACKFLIP,60,0},					// 累计主后空翻超过60次
												
												{Accumulate,TANKS,500,0},					// 累计获得500个坦克
												{SingleRun,RUN,3000,0},					// 单次游戏距离超过3000米
												{Accumulate,ZOMBIE,1000,0},				// 累计撞死1000个僵尸
												{Accumulate,PERFECTLAND,100,0},				// 累计完美着陆100次
												{Accumulate,AIRTIME,100,0},					// 累计空中时间超过100次
												{Accumulate,FRONTFLIP,80,0},				// 累计主前空翻超过80次
												{Accumulate,BACKFLIP,80,0},					// 累计主后空翻超过80次
												
												{Accumulate,TANKS,800,0},					// 累计获得800个坦克
												{SingleRun,RUN,4000,0},					// 单次游戏距离超过4000米
												{Accumulate,ZOMBIE,2000,0},				// 累计撞死2000个僵尸
												{Accumulate,PERFECTLAND,200,0},				// 累计完美着陆200次
												{Accumulate,AIRTIME,200,0},					// 累计空中时间超过200次
												{Accumulate,FRONTFLIP,150,0},				// 累计主前空翻超过150次
												{Accumulate,BACKFLIP,150,0},				// 累计主后空翻超过150次
												
												
												{Accumulate,TANKS,1000,0},					// 累计获得1000个坦克
												{SingleRun,RUN,5000,0},					// 单次游戏距离超过5000米
												{Accumulate,ZOMBIE,3000,0},				// 累计撞死3000个僵尸
												{Accumulate,PERFECTLAND,500,0},				// 累计完美着陆500次
												{Accumulate,AIRTIME,500,0},					// 累计空中时间超过500次
												{Accumulate,FRONTFLIP,300,0},				// 累计主前空翻超过300次
												{Accumulate,BACKFLIP,300,0},				// 累计主后空翻超过300次
												
												
												{Accumulate,TANKS,2000,0},					// 累计获得2000个坦克
												{SingleRun,RUN,6000,0},					// 单次游戏距离超过6000米
												{Accumulate,ZOMBIE,4000,0},				// 累计撞死4000个僵尸
												{Accumulate,PERFECTLAND,800,0},				// 累计完美着陆800次
												{Accumulate,AIRTIME,800,0},					// 累计空中时间超过800次
												{Accumulate,FRONTFLIP,500,0},				// 累计主前空翻超过500次
												{Accumulate,BACKFLIP,500,0},				// 累计主后空翻超过500次
												
												{Accumulate,TANKS,3000,0},					// 累计获得3000个坦克
												{SingleRun,RUN,7000,0},					// 单次游戏距离超过7000米
												{Accumulate,ZOMBIE,5000,0},				// 累计撞死5000个僵尸
												{Accumulate,PERFECTLAND,1000,0},			// 累计完美着陆1000次
												{Accumulate,AIRTIME,1000,0},				// 累计空中时间超过1000次
												{Accumulate,FRONTFLIP,800,0},				// 累计主前空翻超过800次
												{Accumulate,BACKFLIP,800,0},				// 累计主后空翻超过800次
												
												
												{Accumulate,TANKS,5000,0},					// 累计获得5000个坦克
												{SingleRun,RUN,8000,0},					// 单次游戏距离超过8000米
												{Accumulate,ZOMBIE,10000,0},				// 累计撞死10000个僵尸
												{Accumulate,PERFECTLAND,2000,0},			// 累计完美着陆2000次
												{Accumulate,AIRTIME,2000,0},				// 累计空中时间超过2000次
												{Accumulate,FRONTFLIP,1500,0},				// 累计主前空翻超过1500次
												{Accumulate,BACKFLIP,1500,0},				// 累计主后空翻超过1500次
												
												{Accumulate,TANKS,10000,0},				// 累计获得10000个坦克
												{SingleRun,RUN,9000,0},					// 单次游戏距离超过9000米
												{Accumulate,ZOMBIE,150000,0},				// 累计撞死150000个僵尸
												{Accumulate,PERFECTLAND,5000,0},			// 累计完美着陆5000次
												{Accumulate,AIRTIME,5000,0},				// 累计空中时间超过5000次
												{Accumulate,FRONTFLIP,3000,0},				// 累计主前空翻超过3000次
												{Accumulate,BACKFLIP,3000,0},				// 累计主后空翻超过3000次
												
												
												{Accumulate,TANKS,20000,0},				// 累计获得20000个坦克
												{SingleRun,RUN,10000,0},				// 单次游戏距离超过10000米
												{Accumulate,ZOMBIE,200000,0},				// 累计撞死200000个僵尸
												{Accumulate,PERFECTLAND,10000,0},			// 累计完美着陆10000次
												{Accumulate,AIRTIME,10000,0},				// 累计空中时间超过10000次
												{Accumulate,FRONTFLIP,6000,0},				// 累计主前空翻超过6000次
												{Accumulate,BACKFLIP,6000,0},				// 累计主后空翻超过6000次
												
												
												{Accumulate,TANKS,50000,0},				// 累计获得50000个坦克
												{SingleRun,RUN,11000,0},				// 单次游戏距离超过11000米
												{Accumulate,ZOMBIE,500000,0},				// 累计撞死500000个僵尸
												{Accumulate,PERFECTLAND,50000,0},			// 累计完美着陆50000次
												{Accumulate,AIRTIME,50000,0},				// 累计空中时间超过50000次
												{Accumulate,FRONTFLIP,20000,0},				// 累计主前空翻超过20000次
												{Accumulate,BACKFLIP,20000,0},				// 累计主后空翻超过20000次
												
												{Accumulate,TANKS,100000,0},				// 累计获得100000个坦克
												{SingleRun,RUN,12000,0},				// 单次游戏距离超过12000米
												{Accumulate,ZOMBIE,1000000,0},				// 累计撞死1000000个僵尸
												{Accumulate,PERFECTLAND,100000,0},			// 累计完美着陆100000次
												{Accumulate,AIRTIME,100000,0},				// 累计空中时间超过100000次
												{Accumulate,FRONTFLIP,50000,0},				// 累计主前空翻超过50000次
												{Accumulate,BACKFLIP,50000,0},				// 累计主后空翻超过50000次
																								
												
												// 更有难度的单次跑路距离
												{SingleRun,RUN,13000,0},				// 单次游戏距离超过13000米
												{SingleRun,RUN,14000,0},				// 单次游戏距离超过14000米
												{SingleRun,RUN,15000,0},				// 单次游戏距离超过15000米
												{SingleRun,RUN,16000,0},				// 单次游戏距离超过16000米
												{SingleRun,RUN,17000,0},				// 单次游戏距离超过17000米
												{SingleRun,RUN,18000,0},				// 单次游戏距离超过18000米
												{SingleRun,RUN,19000,0},				// 单次游戏距离超过19000米
												{SingleRun,RUN,20000,0},				// 单次游戏距离超过20000米
												{SingleRun,RUN,21000,0},				// 单次游戏距离超过21000米
												{SingleRun,RUN,22000,0},				// 单次游戏距离超过22000米
												{SingleRun,RUN,23000,0},				// 单次游戏距离超过23000米
												{SingleRun,RUN,24000,0},				// 单次游戏距离超过24000米
												{SingleRun,RUN,25000,0},				// 单次游戏距离超过25000米
												{SingleRun,RUN,26000,0},				// 单次游戏距离超过26000米
												{SingleRun,RUN,27000,0},				// 单次游戏距离超过27000米
												{SingleRun,RUN,28000,0},				// 单次游戏距离超过28000米
												{SingleRun,RUN,29000,0},				// 单次游戏距离超过29000米
												{SingleRun,RUN,30000,0},				// 单次游戏距离超过30000米
												};

	/**
	 * Entry i is the text for missions[i], because getMissionByID reads both arrays with the same
	 * id; adding, removing or reordering a row in one array needs the same change in the other.
	 * The \n marks where the displayed text breaks.
	 */
	public static final String[] missionText  = {
												"Get 3 petro tanks in a\nsingle game.",					// 单次游戏获得3个坦克
												"Reach 200m.",											// 单次游戏距离超过200米
												"Kill 5 zombies in a\nsingle game.",					// 单次游戏撞死5个僵尸
												"Do 3 perfect landings\nin a single game.",				// 单次游戏完美着陆3次
												"3 air times in a single\ngame.",						// 单次游戏空中时间超过3次
												"1 frontflip in a single game.",						// 单次游戏主前空翻超过1次

												"Get 6 petro tanks in a\nsingle game.",					// 单次游戏获得6个坦克
												"Reach 400m.",											// 单次游戏距离超过400米
												"Kill 10 zombies in a\nsingle game.",					// 单次游戏撞死10个僵尸
												"Do 5 perfect landings\nin a single game.",				// 单次游戏完美着陆5次
												"5 air times in a single\ngame.",						// 单次游戏空中时间超过5次
												"3 frontflips in a single game.",						// 单次游戏主前空翻超过3次
												"1 backflip in a single\ngame.",						// 单次游戏主后空翻超过1次

												"Get 10 petro tanks in a single game.",					// 单次游戏获得10个坦克
												"Reach 600m.",											// 单次游戏距离超过600米
												"Kill 20 zombies in a\nsingle game.",					// 单次游戏撞死20个僵尸
												"Do 8 perfect landings in a single game.",				// 单次游戏完美着陆8次
												"8 air times in a single\ngame.",						// 单次游戏空中时间超8次
												"5 frontflips in a single game.",						// 单次游戏主前空翻超过5次
												"3 backflips in a single\ngame.",						// 单次游戏主后空翻超过3次

												"Get 15 petro tanks in a single game.",					// 单次游戏获得15个坦克
												"Reach 800m.",											// 单次游戏距离超过800米
												"Kill 40 zombies in a\nsingle game.",					// 单次游戏撞死40个僵尸
												"Do 15 perfect landings\nin a single game.",			// 单次游戏完美着陆15次
												"15 air times in a single\ngame",						// 单次游戏空中时间超过15次
												"10 frontflips in a single game.",						// 单次游戏主前空翻超过10次
												"6 backflips in a single\ngame.",						// 单次游戏主后空翻超过6次
												
												"Get 20 petro tanks in a single game.",					// 单次游戏获得20个坦克
												"Reach 800m",											// 单次游戏距离超过800米
												"Kill 80 zombies in a\nsingle game.",					// 单次游戏撞死80个僵尸
												"Do 20 perfect landings in a single game.",				// 单次游戏完美着陆20次
												"20 air times in a single game.",						// 单次游戏空中时间超过20次
												"15 frontflips in a single game.",						// 单次游戏主前空翻超过15次
												"10 backflips in a single game.",						// 单次游戏主后空翻超过10次
												
												"Get 100 petro tanks.",									// 累计获得100个坦克
												"Reach 1000m.",											// 单次游戏距离超过1000米
												"Kill 300 zombies.",									// 累计撞死300个僵尸
												"Do 40 perfect\nlandings.",								// 累计完美着陆40次
												"40 air times.",										// 累计空中时间超过40次
												"40 frontflips.",										// 累计主前空翻超过40次
												"40 backflips.",										// 累计主后空翻超过40次
												
												"Get 100 petro tanks.",									// 累计获得100个坦克
												"Reach 1000m.",											// 单次游戏距离超过1000米
												"Kill 300 zombies.",									// 累计撞死300个僵尸
												"Do 50 perfect\nlandings.",								// 累计完美着陆50次
												"50 air times.",										// 累计空中时间超过50次
												"50 frontflips.",										// 累计主前空翻超过50次
												"50 backflips.",										// 累计主后空翻超过50次
												
												
												"Get 200 petro tanks.",									// 累计获得200个坦克
												"Reach 2000m.",											// 单次游戏距离超过2000米
												"Kill 500 zombies.",									// 累计撞死500个僵尸
												"Do 60 perfect\nlandings.",								// 累计完美着陆60次
												"60 air times.",										// 累计空中时间超过60次
												"60 frontflips.",										// 累计主前空翻超过60次
												"60 backflips.",										// 累计主后空翻超过60次
												
												"Get 500 petro tanks.",									// 累计获得500个坦克
												"Reach 3000m.",											// 单次游戏距离超过3000米
												"Kill 1000 zombies.",									// 累计撞死1000个僵尸
												"Do 100 perfect\nlandings.",							// 累计完美着陆100次
												"100 air times.",										// 累计空中时间超过100次
												"80 frontflips.",										// 累计主前空翻超过80次
												"80 backflips.",										// 累计主后空翻超过80次
												
												
												"Get 800 petro tanks.",									// 累计获得800个坦克
												"Reach 4000m.",											// 单次游戏距离超过4000米
												"Kill 2000 zombies.",									// 累计撞死2000个僵尸
												"Do 200 perfect\nlandings.",							// 累计完美着陆200次
												"200 air times.",										// 累计空中时间超过200次
												"150 frontflips.",										// 累计主前空翻超过150次
												"150 backflips.",										// 累计主后空翻超过150次
												
												
												"Get 1000 petro\ntanks.",								// 累计获得1000个坦克
												"Reach 5000m.",											// 单次游戏距离超过5000米
												"Kill 3000 zombies.",									// 累计撞死3000个僵尸
												"Do 500 perfect\nlandings.",							// 累计完美着陆500次
												"500 air times.",										// 累计空中时间超过500次
												"300 frontflips.",										// 累计主前空翻超过300次
												"300 backflips.",										// 累计主后空翻超过300次
												
												
												"Get 2000 petro\ntanks.",								// 累计获得2000个坦克
												"Reach 6000m.",											// 单次游戏距离超过6000米
												"Kill 4000 zombies.",									// 累计撞死4000个僵尸
												"Do 800 perfect\nlandings.",							// 累计完美着陆800次
												"800 air times.",										// 累计空中时间超过800次
												"500 frontflips.",										// 累计主前空翻超过500次
												"500 backflips.",										// 累计主后空翻超过500次
												
												"Get 3000 petro\ntanks.",								// 累计获得3000个坦克
												"Reach 7000m.",											// 单次游戏距离超过7000米
												"Kill 5000 zombies.",									// 累计撞死5000个僵尸
												"Do 1000 perfect\nlandings.",							// 累计完美着陆1000次
												"1000 air times.",										// 累计空中时间超过1000次
												"800 frontflips.",										// 累计主前空翻超过800次
												"800 backflips.",										// 累计主后空翻超过800次
												
												
												"Get 5000 petro\ntanks.",								// 累计获得5000个坦克
												"Reach 8000m.",											// 单次游戏距离超过8000米
												"Kill 10000 zombies.",									// 累计撞死10000个僵尸
												"Do 2000 perfect\nlandings.",							// 累计完美着陆2000次
												"2000 air times.",										// 累计空中时间超过2000次
												"1500 frontflips.",										// 累计主前空翻超过1500次
												"1500 backflips.",										// 累计主后空翻超过1500次
												
												"Get 10000 petro\ntanks.",								// 累计获得10000个坦克
												"Reach 9000m.",											// 单次游戏距离超过9000米
												"Kill 150000 zombies.",									// 累计撞死150000个僵尸
												"Do 5000 perfect\nlandings.",							// 累计完美着陆5000次
												"5000 air times.",										// 累计空中时间超过5000次
												"3000 frontflips.",										// 累计主前空翻超过3000次
												"3000 backflips.",										// 累计主后空翻超过3000次
												
												
												"Get 20000 petro\ntanks.",								// 累计获得20000个坦克
												"Reach 10000m.",										// 单次游戏距离超过10000米
												"Kill 200000 zombies.",									// 累计撞死200000个僵尸
												"Do 10000 perfect\nlandings.",							// 累计完美着陆10000次
												"10000 air times.",										// 累计空中时间超过10000次
												"6000 frontflips.",										// 累计主前空翻超过6000次
												"6000 backflips.",										// 累计主后空翻超过6000次
												
												
												"Get 50000 petro\ntanks.",								// 累计获得50000个坦克
												"Reach 11000m.",										// 单次游戏距离超过11000米
												"Kill 500000 zombies.",									// 累计撞死500000个僵尸
												"Do 50000 perfect\nlandings.",							// 累计完美着陆50000次
												"50000 air times.",										// 累计空中时间超过50000次
												"20000 frontflips.",									// 累计主前空翻超过20000次
												"20000 backflips.",										// 累计主后空翻超过20000次
												
												"Get 100000 petro\ntanks.",								// 累计获得100000个坦克
												"Reach 12000m.",										// 单次游戏距离超过12000米
												"Kill 1000000 zombies.",								// 累计撞死1000000个僵尸
												"Do 100000 perfect\nlandings.",							// 累计完美着陆100000次
												"100000 air times.",									// 累计空中时间超过100000次
												"50000 frontflips.",									// 累计主前空翻超过50000次
												"50000 backflips.",										// 累计主后空翻超过50000次
																								
												
												// 更有难度的单次跑路距离
												"Reach 13000m.",										// 单次游戏距离超过13000米
												"Reach 14000m.",										// 单次游戏距离超过14000米
												"Reach 15000m.",										// 单次游戏距离超过15000米
												"Reach 16000m.",										// 单次游戏距离超过16000米
												"Reach 17000m.",										// 单次游戏距离超过17000米
												"Reach 18000m.",										// 单次游戏距离超过18000米
												"Reach 19000m.",										// 单次游戏距离超过19000米
												"Reach 20000m.",										// 单次游戏距离超过20000米
												"Reach 21000m.",										// 单次游戏距离超过21000米
												"Reach 22000m.",										// 单次游戏距离超过22000米
												"Reach 23000m.",										// 单次游戏距离超过23000米
												"Reach 24000m.",										// 单次游戏距离超过24000米
												"Reach 25000m.",										// 单次游戏距离超过25000米
												"Reach 26000m.",										// 单次游戏距离超过26000米
												"Reach 27000m.",										// 单次游戏距离超过27000米
												"Reach 28000m.",										// 单次游戏距离超过28000米
												"Reach 29000m.",										// 单次游戏距离超过29000米
												"Reach 30000m.",										// 单次游戏距离超过30000米
												};
	
	/**
	 * 根据任务ID获得任务对象
	 * 
	 * @param id
	 * @return
	 */
	public static MissionStruct getMissionByID(int id){
		// There is no range check: an id below 0 or at or past the table length throws
		// ArrayIndexOutOfBoundsException from the array reads below. Each call builds a new
		// MissionStruct.
		MissionStruct mission = new MissionStruct();
		
		mission.setId(id);
		mission.setText(MissionData.missionText[id]);
		mission.setMissionData(missions[id]);
		
		return mission;
	}
	
	/**
	 * 游戏中，返回已保存的当前任务ID表格
	 * @return
	 */
	public static int[] getCurrentMissionInGame(){
		
		// Returns the list that setCurrMissionData last saved, so missions judged after a run are
		// the ones fixed before it started, not the menu's current pick.
		return MissionDataToFile.getCurrentMission();
	}
	
	/**
	 * 菜单中获取当前最多三个可用的任务ID，剔除完成的任务
	 * 
	 * @return 按照递增排序
	 */
	public static int[] getCurrentMissionInMenu(){
		int i;
		// Builds the lowest three unpassed IDs in ascending order by chaining getNextMission
		// calls. Example: passed {0,1,3} gives 2, then a search from 3 skips 3 and gives 4, then a
		// search from 5 gives 5, so the result is {2,4,5}.
		int[] passedMissions = getMissionPassed();
		int[] currMission = new int[3];
		int len = 0;
		int lastNextMissionID = 0;	// 上次得到的任务ID
		int nextMissionID;
		
		for(i = 0; i < currMission.length; i++){
			// The -1 fill never reaches the caller, because only the first len slots are copied
			// out.
			currMission[i] = -1;
		}

		for(i = 0; i < currMission.length; i++){
			nextMissionID = getNextMission(lastNextMissionID, passedMissions);
			
			// Once a search finds nothing, later searches would start even further on and also
			// find nothing, so the loop stops. The result then has fewer than three IDs, or none
			// if every mission is passed.
			if(nextMissionID < 0) {
				break;
			}
			len++;
			
			currMission[i] = nextMissionID;
			// The next search starts just past the ID just found, so no ID is returned twice.
			lastNextMissionID = nextMissionID + 1;
		}
		
		// The result is trimmed to the IDs actually found, so callers must use its length and not
		// assume three.
		int[] retMission = new int[len];
		for(i = 0; i < retMission.length; i++){
			retMission[i] = currMission[i];
		}
			
		return retMission;
	}
	
	/**
	 * 找到下一个可用任务ID
	 * 
	 * @return 下一个可用任务ID 
	 */
	public static int getNextMission(int startIndex, int[] missionPassed){
		int i,k;
		boolean passMission;
		
		// For each ID, scans the whole passed list, so cost grows with table size times passed
		// count; the passed list need not be sorted.
		for(i = startIndex; i < missionText.length; i++){
			
			// 看看本任务ID是否已经完成
			passMission = false;
			for(k = 0; k < missionPassed.length; k++){
				if(i == missionPassed[k]){
					passMission = true;
					break;
				}
			}
			
			if(passMission == true) continue;
			
			return i;
		}
		
		// Returned when every ID from startIndex to the end is passed, or when startIndex is
		// already at or past the table length.
		return -1;		// 代表木有找到任务ID了
	}
	
	
	
	
	/**
	 * 找到下一个任务ID
	 * 
	 * @return 找到完成任务列表中没有的ID，即为下一个任务ID号
	 */
	public static int getNextMission(){
		// Returns the first position i where passed[i] != i, which is the lowest missing ID only
		// if the stored list is ascending without duplicates. Example: {0,1,3} gives 2; {0,1,2}
		// has no gap, so it falls through and returns 3.
		int[] passed = MissionDataToFile.getMissionPassed();
		
		for(int i = 0; i < passed.length; i++){
			if(passed[i] != i){
				return i;
			}
		}
		
		return passed.length;
	}
	
	/**
	 * 获得所有通过的任务ID表格
	 * 
	 * @return
	 */
	public static int[] getMissionPassed(){
		// Passed IDs come from MissionDataToFile, so every call here reads the stored list.
		return MissionDataToFile.getMissionPassed();
	}
	
	/**
	 * 设置任务ID为passed状态
	 * 
	 * @param id
	 */
	public static void setMissionPassedByID(int id){
		MissionDataToFile.setMissionPassed(id);
	}
	
	// 根据当前距离，获得当前的等级
	public static int getCurrLevel(int currRunMeters)
	{
		// Integer division gives one level per 200 m: 450 gives level 2, 199 gives 0, and negative
		// input truncates toward zero, so -50 gives 0.
		return currRunMeters / 200;
	}
	
	// 根据当前距离，获得下一个等级
	public static int getNextLevel(int currRunMeters)
	{
		return getCurrLevel(currRunMeters) + 1;
	}
	
	// 根据当前距离，获得下一个门槛的距离
	public static int getNextLevelMeters(int currRunMeters)
	{
		// The start distance of the next level: for 450, level 2 gives 2*200+200 = 600; exactly
		// 400 gives level 2, so the result is also 600.
		return getCurrLevel(currRunMeters) * 200 + 200;
	}
	
	// 根据等级，获得该等级的门槛距离
	public static int getLevelMetersByLevel(int level) {
		// Inverse of getCurrLevel at level boundaries: level 3 starts at 600.
		return level * 200;
	}
	
	// 获得当前关卡记录的最长距离
	public static int getLastRunSingleGame(){
		return lastRunSingleGame;
	}
	
	// 获得单次游戏跑的距离
	public static int getRunSingleGame(){
		return runSingleGame;
	}
	
	// 获得单次游戏，单次腾空次数
	public static int getAirTimeSingleGame(){
		return airTimeSingleGame;
	}
	
	// 获得单次游戏，单次前空翻个数
	public static int getFrontFlipSingleGame(){
		return frontFlipSingleGame;
	}
	
	// 获得单次游戏，单次后空翻个数
	public static int getBackFlipSingleGame(){
		return backFlipSingleGame;
	}
	
	// 获得单次游戏，单次撞死的僵尸数
	public static int getZombieSingleGame(){
		return zombieSingleGame;
	}
	
	/**
	 * 根据当前关，判断是否显示技能
	 * @return
	 */
	public static boolean isSkillShow() {
		boolean skillShow;
		
		// Each listed stage maps to one skill flag. ALIEN_PLANET shows if any flag is still set,
		// and any other stage always returns true. The flags reflect the last clearSingleGameData
		// plus any isXShow calls made since.
		switch(Var.currentStage) {
		case FOREST:
			skillShow = PowerSkillShow;
			break;
		case GOBI:
			skillShow = BoomSkillShow;
			break;
		case ARCTIC:
			skillShow = SpeedSkillShow;
			break;
		case ROAD:
			skillShow = GoldSkillShow;
			break;
		case CAVE:
			skillShow = OilSkillShow;
			break;
		case ALIEN_PLANET:
			skillShow = BoomSkillShow || OilSkillShow || PowerSkillShow || GoldSkillShow || SpeedSkillShow;
			break;
		default:
			skillShow = true;
			break;
		}
		
		return skillShow;
	}
	
	/**
	 * 是否显示炸弹介绍
	 * @return true:代表可以显示。并且会写入磁盘
	 */
	public static boolean isBoomShow() {
		// A one-shot check within a run: the first call with the flag set stores the change
		// through setSkillShow and clears the flag in memory, so later calls return false until
		// clearSingleGameData reloads the flags.
		boolean show = false;
		if(BoomSkillShow) {
			PreferenceSettings.setSkillShow("SkillBoom");
			BoomSkillShow = false;
			show = true;
		}
		
		return show;
	}
	
	/**
	 * 是否显示油桶介绍
	 * @return true:代表可以显示。并且会写入磁盘
	 */
	public static boolean isOilShow() {
		// Same one-shot pattern as isBoomShow, using the SkillOil key.
		boolean show = false;
		if(OilSkillShow) {
			PreferenceSettings.setSkillShow("SkillOil");
			OilSkillShow = false;
			show = true;
		}
		
		return show;
	}
	
	/**
	 * 是否显示能源介绍
	 * @return true:代表可以显示。并且会写入磁盘
	 */
	public static boolean isPowerShow() {
		// Same one-shot pattern, using the SkillPower key.
		boolean show = false;
		if(PowerSkillShow) {
			PreferenceSettings.setSkillShow("SkillPower");
			PowerSkillShow = false;
			show = true;
		}
		
		return show;
	}
	
	/**
	 * 是否显示加倍介绍
	 * @return true:代表可以显示。并且会写入磁盘
	 */
	public static boolean isGoldShow() {
		// Same one-shot pattern, using the SkillGold key.
		boolean show = false;
		if(GoldSkillShow) {
			PreferenceSettings.setSkillShow("SkillGold");
			GoldSkillShow = false;
			show = true;
		}
		
		return show;
	}
	
	/**
	 * 是否显示超速介绍
	 * @return true:代表可以显示。并且会写入磁盘
	 */
	public static boolean isSpeedShow() {
		// Same one-shot pattern, using the SkillSpeed key.
		boolean show = false;
		if(SpeedSkillShow) {
			PreferenceSettings.setSkillShow("SkillSpeed");
			SpeedSkillShow = false;
			show = true;
		}
		
		return show;
	}
	
	
	/**
	 * 从文件读取并保存本次任务游戏的任务资料（不建议直接在主线程中运行，因为访问了磁盘）
	 */
	public static void setCurrMissionData() {
		// 更新当前三个硬性任务栈
		MissionDataToFile.saveCurrentMission(getCurrentMissionInMenu());
	}
	
	/**
	 * 清空单次游戏相关数据（不建议直接在主线程中运行，因为访问了磁盘）
	 */
	public static void clearSingleGameData(){
		// Must run before each run starts and after Var.currentStage is set, because the best
		// distance loaded on the next line depends on the stage.
		lastRunFastPosition = 0.0f;

		lastRunSingleGame = PreferenceSettings.getBestMeter(Var.currentStage);         				// 上次单游戏最长距离
		
		// 重新读取是否显示技能的标志
		BoomSkillShow = PreferenceSettings.getSkillShow("SkillBoom");
		// These key strings must match the ones the isXShow methods pass to setSkillShow, or an
		// intro cleared there would be reloaded under a different key.
		OilSkillShow = PreferenceSettings.getSkillShow("SkillOil");
		PowerSkillShow = PreferenceSettings.getSkillShow("SkillPower");
		GoldSkillShow = PreferenceSettings.getSkillShow("SkillGold");
		SpeedSkillShow = PreferenceSettings.getSkillShow("SkillSpeed");
		
		// 单游戏内会涉及的几种任务
		tankSingleGame = 0;                    						// 单游戏获得坦克数
		runSingleGame = 0;                      					// 单游戏跑的距离
		zombieSingleGame = 0;                   					// 单游戏杀死僵尸个数
		perfectLandSingleGame = 0;						 			// 单游戏完美着陆
		airTimeSingleGame = 0;										// 单游戏腾空
		frontFlipSingleGame = 0;									// 单游戏主前空翻
		backFlipSingleGame = 0;										// 单游戏主后空翻
		
		// Totals are loaded here, not added to in memory during play. saveToFile writes run plus
		// total from these values, so calling it twice before the next reload writes the same sums
		// and does not double-count.
		tankAllGames = MissionDataToFile.getAccumuTanks();														// 累计获得坦克数
		runAllGames = MissionDataToFile.getAccumuRun();															// 累计跑的距离
		zombieAllGames = MissionDataToFile.getAccumuKilledZombie();												// 累计杀死僵尸个数
		perfectLandAllGames = MissionDataToFile.getAccumuPerfectLand();											// 累计完美着陆
		airTimeAllGames = MissionDataToFile.getAccumuAirTime();													// 累计腾空
		frontFlipAllGames = MissionDataToFile.getAccumuFrontFlip();												// 累计主前空翻
		backFlipAllGames = MissionDataToFile.getAccumuBackFlip();												// 累计主后空翻
		Var.leftPosition = 0;
		
	}
	/**
	 * 保存数据到文件中（不建议直接在主线程中运行，因为访问了磁盘）
	 */
	public static void saveToFile(){
		// Passes zero coins with the second argument true; the updateData calls pass false.
		PreferenceSettings.updateCoins(0, true);

		// Each stored total becomes run count plus the total loaded at run start. Example: 40
		// zombies stored plus 12 this run writes 52.
		MissionDataToFile.updateAccumuTanks(tankSingleGame + tankAllGames);
		MissionDataToFile.updateAccumuRun(runSingleGame + runAllGames);
		MissionDataToFile.updateAccumuKilledZombie(zombieSingleGame + zombieAllGames);
		MissionDataToFile.updateAccumuPerfectLand(perfectLandSingleGame + perfectLandAllGames);
		MissionDataToFile.updateAccumuAirTime(airTimeSingleGame + airTimeAllGames);
		MissionDataToFile.updateAccumuFrontFlip(frontFlipSingleGame + frontFlipAllGames);
		MissionDataToFile.updateAccumuBackFlip(backFlipSingleGame + backFlipAllGames);
	}
	/**
	 * 更新任务记录机制
	 * @param type 数据项目类型
	 * @return
	 */
	public static int updateData(int type){
		// Events are ignored until Var.teachFinished is set. This overload passes 0 as the coin
		// value, so a ZOMBIE event through it counts the kill but awards no coins.
		if (Var.teachFinished == false) {
			return 0;
		} else {

			return updateData(type, 0);
		}
	}
	
	public static int updateData(int type, int zombie_coin_value){
		
		int addCoins = 0;

		// Repeats the teachFinished gate so callers of the two-argument overload are also ignored
		// before the tutorial ends, returning 0 with no counter change.
		if (Var.teachFinished == false) {
			return 0;
		} else {

			// 判断技能，双倍金币
			int coin_factor = 1;
			// While the double-coin skill is active, every coin reward in the switch below is
			// multiplied by 2.
			if (Skills.isDoubleCoin())
				coin_factor = 2;
			
			switch (type) {
			// TANKS and RUN only count and award nothing, so the method returns 0 for them.
			case TANKS:
				tankSingleGame ++;
				break;
				
			case RUN:
				// Adds exactly one per call, and RUN targets are distance values such as 200, so
				// each call must stand for one unit of that measure.
				runSingleGame ++;
				break;
				
			case ZOMBIE:
				zombieSingleGame ++;
				// The reward is the caller's value times the factor: a value of 5 with double coin
				// active awards 10.
				addCoins = coin_factor * zombie_coin_value;
				PreferenceSettings.updateCoins(addCoins, false);
				break;
				
			case PERFECTLAND:
				// Fixed rewards before the factor: perfect landing 10, air time 10, front flip 20,
				// back flip 40; with double coin a back flip gives 80.
				addCoins = coin_factor * 10;
				PreferenceSettings.updateCoins(addCoins, false);
				perfectLandSingleGame++;
				break;
							
			case AIRTIME:
				addCoins = coin_factor * 10;
				PreferenceSettings.updateCoins(addCoins, false);
				airTimeSingleGame++;
				break;
										
			case FRONTFLIP:
				addCoins = coin_factor * 20;
				PreferenceSettings.updateCoins(addCoins, false);
				frontFlipSingleGame++;
				break;
										
			case BACKFLIP:
				addCoins = coin_factor * 40;
				PreferenceSettings.updateCoins(addCoins, false);
				backFlipSingleGame++;
				break;
				
			default:
				// An unknown type logs a stack trace and changes no counter, and the method
				// returns 0.
				try {
					throw new Exception("混蛋，没有这个类型: " + type );
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

		// Returns the coins just awarded, after the factor, which lets the caller show the gain.
		return addCoins;
	}

	/**
	 * 判断某个ID的任务是否通过
	 * @param allPassedMission
	 * @param id
	 * @return
	 */
	public static boolean checkMissionPassedById(int[] allPassedMission, int id) {
		// Linear search of the passed list; an empty list returns false.
		for(int j = 0; j < allPassedMission.length; j++) {
			if(allPassedMission[j] == id) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 检查所有累积任务，如果符合条件了，则记录任务
	 */
	public static void checkAllAccumulateMission() {
		
		// 获得已经通过的ID
		int[] allPassedMission = getMissionPassed();
		
		// Walks every mission ID, so an Accumulate mission can pass even when it is not one of the
		// current three. The passed list is fetched once before the loop and each ID is visited
		// once, so no ID is marked twice in one call.
		for(int i = 0; i < missionText.length; i++) {
			// 判断当前任务是否已经完成
			boolean foundPass = checkMissionPassedById(allPassedMission, i);
			
			// 如果已经完成，检查下一个任务
			if(foundPass) {
				continue;
			}
			
			// 根据ID获得任务数据
			MissionStruct mission = getMissionByID(i);
			
			// 如果是累积任务，看看是否已经达到了任务标准
			if(mission.missionData[0] != Accumulate) {
				// SingleRun missions are judged only by checkCurrentMissionInGame, against the
				// current run alone.
				continue;
			}
			
			// 累积任务用到了单次游戏和累计的数据
			boolean isThisMissionPassed = false;
			
			switch(mission.missionData[1]) {
			case TANKS:
				// Compares the target with run plus lifetime totals. Example: a 300-zombie target
				// with 290 stored and 12 this run gives 302, so it passes; calling this mid-run
				// already counts the current run.
				if(mission.missionData[2] <= tankSingleGame + tankAllGames) {
					isThisMissionPassed = true;
				}
				break;
			case RUN:
				// Every RUN row in the table is SingleRun, so with the current data this branch is
				// not reached.
				if(mission.missionData[2] <= runSingleGame + runAllGames) {
					isThisMissionPassed = true;
				}
				break;
			case ZOMBIE:
				if(mission.missionData[2] <= zombieSingleGame + zombieAllGames) {
					isThisMissionPassed = true;
				}
				break;
			case PERFECTLAND:
				if(mission.missionData[2] <= perfectLandSingleGame + perfectLandAllGames) {
					isThisMissionPassed = true;
				}
				break;
			case AIRTIME:
				if(mission.missionData[2] <= airTimeSingleGame + airTimeAllGames) {
					isThisMissionPassed = true;
				}
				break;
			case FRONTFLIP:
				if(mission.missionData[2] <= frontFlipSingleGame + frontFlipAllGames) {
					isThisMissionPassed = true;
				}
				break;
			case BACKFLIP:
				if(mission.missionData[2] <= backFlipSingleGame + backFlipAllGames) {
					isThisMissionPassed = true;
				}
				break;
			
			default:
				// An unknown type logs a stack trace and leaves the mission unpassed.
				try {
					throw new Exception("你妹啊，搞毛啊");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			// 设置当前任务完成
			if(isThisMissionPassed) {
				// Records the pass through MissionDataToFile as soon as it is found, inside the
				// loop.
				setMissionPassedByID(i);
			}
		}
	}
	
	/**
	 * 检测当前死亡后，任务是否通过（不建议直接在主线程中运行，因为有访问磁盘）
	 */
	public static void checkCurrentMissionInGame() {
		
		// 获得当前的任务
		int[] currentMission = getCurrentMissionInGame();
		
		//进入循环，检测是否已经通过
		for(int i = 0; i < currentMission.length; i++){
			// Loops over the missions saved by setCurrMissionData, up to three. Each ID must be a
			// valid index, or getMissionByID throws.
			MissionStruct mission = getMissionByID(currentMission[i]);

			// 如果是单次任务
			boolean isThisMissionPassed = false;
			// SingleRun missions compare only this run's counters, so progress from earlier runs
			// never counts toward them. Example: a 400 RUN target passes only if runSingleGame
			// reaches 400 in this run.
			if(mission.missionData[0] == SingleRun) {
				switch(mission.missionData[1]) {
				case TANKS:
					if(mission.missionData[2] <= tankSingleGame) {
						isThisMissionPassed = true;
					}
					break;
				case RUN:
					// Distance is compared with the RUN counter, which is raised by one per
					// updateData(RUN) call, not with lastRunSingleGame or the stored best.
					if(mission.missionData[2] <= runSingleGame) {
						isThisMissionPassed = true;
					}
					break;
				case ZOMBIE:
					if(mission.missionData[2] <= zombieSingleGame) {
						isThisMissionPassed = true;
					}
					break;
				case PERFECTLAND:
					if(mission.missionData[2] <= perfectLandSingleGame) {
						isThisMissionPassed = true;
					}
					break;
				case AIRTIME:
					if(mission.missionData[2] <= airTimeSingleGame) {
						isThisMissionPassed = true;
					}
					break;
				case FRONTFLIP:
					if(mission.missionData[2] <= frontFlipSingleGame) {
						isThisMissionPassed = true;
					}
					break;
				case BACKFLIP:
					if(mission.missionData[2] <= backFlipSingleGame) {
						isThisMissionPassed = true;
					}
					break;
				
				default:
					// An unknown type logs a stack trace and leaves isThisMissionPassed false.
					try {
						throw new Exception("你妹啊，搞毛啊");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				
				// Marks the mission in the saved current list passed.
				if(isThisMissionPassed) {
					setMissionPassedByID(currentMission[i]);
				}
			} else {
				//既然是非单次任务，那么只能是累积任务了，累积任务用到了单次游戏和累计的数据
				switch(mission.missionData[1]) {
				case TANKS:
					// Any mode other than SingleRun is treated as Accumulate, so the target is
					// checked against run plus lifetime totals, the same rule
					// checkAllAccumulateMission uses.
					if(mission.missionData[2] <= tankSingleGame + tankAllGames) {
						isThisMissionPassed = true;
					}
					break;
				case RUN:
					if(mission.missionData[2] <= runSingleGame + runAllGames) {
						isThisMissionPassed = true;
					}
					break;
				case ZOMBIE:
					if(mission.missionData[2] <= zombieSingleGame + zombieAllGames) {
						isThisMissionPassed = true;
					}
					break;
				case PERFECTLAND:
					if(mission.missionData[2] <= perfectLandSingleGame + perfectLandAllGames) {
						isThisMissionPassed = true;
					}
					break;
				case AIRTIME:
					if(mission.missionData[2] <= airTimeSingleGame + airTimeAllGames) {
						isThisMissionPassed = true;
					}
					break;
				case FRONTFLIP:
					if(mission.missionData[2] <= frontFlipSingleGame + frontFlipAllGames) {
						isThisMissionPassed = true;
					}
					break;
				case BACKFLIP:
					if(mission.missionData[2] <= backFlipSingleGame + backFlipAllGames) {
						isThisMissionPassed = true;
					}
					break;
				
				default:
					// An unknown type logs a stack trace and leaves isThisMissionPassed false.
					try {
						throw new Exception("你妹啊，搞毛啊");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

				// Both this method and checkAllAccumulateMission can mark the same Accumulate
				// mission.
				if(isThisMissionPassed) {
					setMissionPassedByID(currentMission[i]);
				}
				
			}
		}
	}
}
