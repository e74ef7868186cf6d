-- Main database (gserver_synth), schema dbo. Run at every start: every statement is "if not exists".
-- Per-month tables gps_yyyyMMdd (schemas gserver_yyyyMM) are not created here.
-- Types: int -> Integer, real -> Float, float -> Double, datetime -> Timestamp, as the code's casts need.

-- Vehicle: entities Vehicle and VehicleName, much native SQL. No column may share a name with the columns of
-- Traffic, Overspeed_Info or VhcAlarm that the reports select unqualified in joins with vehicle.
create table if not exists Vehicle (id int identity(1,1) primary key,
	[车牌号码] varchar(50), [车机号码] varchar(50), [GPRS号码] varchar(50), [语音号码] varchar(50), [数据号码] varchar(50),
	Aliases varchar(50), MobileID int, DriverID int, VehicleTypeID int, ColorID int, ClientId int,
	creater int, serverId int, icon int default 0, loginpass varchar(50), loginenable int default 0,
	isenable int default 1, overduetime datetime, months int, pswstate int, oilbox int, del int not null default 0,
	posavtime datetime, installtime datetime, remark varchar(200), remark2 varchar(200), sccj varchar(50));

-- PositionLast: last fix of each vehicle (entity PositionLast, one row per Vehicle.id).
create table if not exists PositionLast (vehicleId int primary key, userId int, gpstime datetime, recvtime datetime,
	lng real, lat real, height real, speed real, direct smallint, av varchar(10), state int, memo varchar(500),
	state2 varchar(500), temperature real, oilMN1 real, oilMN2 real, distance real, totalDistance real,
	temp1 real, temp2 real, temp3 real, temp4 real);

-- Vehicle_Last: per-vehicle settings and last values (entity VehicleLast; native update of the stop-defence columns,
-- native read of forwardType/forwardType2).
create table if not exists Vehicle_Last (vhcid int primary key, latXz real, lngXz real, vhcofflinemin int,
	temperature real, oil real, oil1 real, oil2 real, acc int, acc2 int, stopDefDistance int default 0,
	stopDefLat real, stopDefLng real, distance real, lastdaydistance real, lat3 real, lng3 real,
	forwardType varchar(50), forwardType2 varchar(50));

-- [User]: entities User and loginUser; the user name is the column [监控员名称].
create table if not exists [User] (id int identity(1,1) primary key, [监控员名称] varchar(50), userPwd varchar(50),
	createtime datetime, creater int, isenable int default 1, overduetime datetime, userType int,
	groupCount int, vhcCount int, userCount int, groupRight int, vhcRight int, userRight int, activetime datetime,
	state int, logincounter int, modifyflag int, opRight int, companyName varchar(100), companyLogo varchar(200),
	companyUrl varchar(200), companyAddr varchar(200), companyTel varchar(50), companyFax varchar(50),
	companyPostcode varchar(20), companyCopyright varchar(200), qq varchar(50), email varchar(100), phone varchar(50),
	msn varchar(100), seeNext int default 0, entcode varchar(50), clientID int, del int not null default 0, ugn int,
	serverId int);

-- Visibility links (native SQL; VehicleGroup and UserGroup also as HQL entities vehicleGroup / userGroup).
create table if not exists VehicleGroup (VehicleID int not null, GroupID int not null, primary key (VehicleID, GroupID));
create table if not exists UserGroup (UserID int not null, GroupID int not null, primary key (UserID, GroupID));
create table if not exists UserVehicle (userId int not null, vhcId int not null, primary key (userId, vhcId));
create table if not exists UserRole (userId int not null, roleId int not null, primary key (userId, roleId));
create table if not exists RoleVehicle (roleId int not null, vhcId int not null, primary key (roleId, vhcId));
create table if not exists ClientGroup (clientId int not null, groupId int not null, primary key (clientId, groupId));

-- Client and the lookup tables of the vehicle base data.
create table if not exists Client (id int identity(1,1) primary key, Compyname varchar(100), del int not null default 0,
	serverid int);
create table if not exists Color (id int identity(1,1) primary key, [颜色] varchar(50));
create table if not exists MobileType (ID int identity(1,1) primary key, name varchar(50));
create table if not exists VehicleType (ID int identity(1,1) primary key, [用途] varchar(50));

-- vhcmodify: change notices for the GPS server. Ids are computed by the inserts (min(id)-1 / max(id)+1), which give
-- NULL on an empty table, so id is a plain nullable column.
create table if not exists vhcmodify (id int, userid int, vhcid int, type int, flag int default 0);

-- OnlineRecord: entity OnlineRecord and the chart queries.
create table if not exists OnlineRecord (id int identity(1,1) primary key, userID int, app_type int, user_type int,
	lat real, lng real, mobile_type int, serverId int, isOnline int, receiveTime datetime, [date] varchar(10),
	ip varchar(50));

-- adsalarm: driver-behaviour alarms; device_id is Vehicle.[数据号码].
create table if not exists adsalarm (ID int identity(1,1) primary key, createtime datetime, device_id varchar(50),
	time_start datetime, time_end datetime, type int, warning_type int, alarmdesc varchar(500),
	image_urls varchar(2000), video_urls varchar(2000));

-- PredictCmd: terminal commands per terminal model (MobileID) and command mask ([掩码]).
create table if not exists PredictCmd (id int identity(1,1) primary key, MobileID int, [掩码] int, meaning varchar(100),
	pass varchar(50), description varchar(1000), params varchar(4000), cmdlevel int, meaningEN varchar(100),
	meaningTW varchar(100), descriptionEN varchar(1000), paramsEN varchar(4000), descriptionTW varchar(1000),
	paramsTW varchar(4000));

-- Vehicle details and driver details, linked to vehicles through veh_Itemize_ids / veh_driver_ids (no foreign keys:
-- ColumnLiatenter drops any at start).
create table if not exists Vehicle_Itemize (id int identity(1,1) primary key, vehcode varchar(50), vehBrand varchar(50),
	producer varchar(100), vehtype varchar(50), opLicense varchar(50), techLevel varchar(50),
	techLevelvalid varchar(50), vin varchar(50), capacity int, hkOil real, vehLength real, vehiColor varchar(50),
	fuelType varchar(50), engineCode varchar(50), chassisCode varchar(50), singleDistace real, cargoType real,
	appointTon real, passspace varchar(50), dayN varchar(50), vehCapacity real, image varchar(200),
	companyname varchar(100), roadLicN varchar(50), roadValid varchar(50), vehInsure varchar(100),
	bljcjd varchar(50), bljqyqc varchar(50), bljyyqy int, bljcllx int, bljyshylb int, bljcyryzglb int,
	vehCjh varchar(50));
create table if not exists veh_Itemize_ids (vehicleid int, veh_Itemize int);
create table if not exists Driver_Itemize (id int identity(1,1) primary key, driverCode varchar(50),
	driverNum varchar(50), veh varchar(50), ggroup varchar(50), certifDate varchar(50), certifValid varchar(50),
	certifValidEnd varchar(50), YDriverNum varchar(50), YDriveType varchar(50), titleLetter varchar(50),
	qualif varchar(50), name varchar(50), sex varchar(10), birthday varchar(50), idCard varchar(50),
	telhpone varchar(50), remark varchar(200), image varchar(200));
create table if not exists veh_driver_ids (vehicleid int, veh_driver_id int);

-- ForwardTypeList: `select *`, first two columns read as strings.
create table if not exists ForwardTypeList (type varchar(50) primary key, name varchar(100));

-- vhcPhoto: column order is read by position (`select *`, column 5 = path). Rows are inserted with (vhcid, path)
-- only and selected with `states not like ...`, so states must not be NULL.
create table if not exists vhcPhoto (id int identity(1,1) primary key, createtime datetime default getdate(),
	visitcount int default 0, vhcid int, path varchar(200), lat real, lng real, states varchar(50) not null default '',
	posinfo varchar(500), isDel int default 0);

-- Reports.
create table if not exists Traffic (id int identity(1,1) primary key, vid int, [车牌号码] varchar(50),
	[设备ID] varchar(50), [SIM卡号码] varchar(50), static_date varchar(20), begin_time datetime, end_time datetime,
	maveo float, distance float, s_oil float, begin_addr varchar(500), end_addr varchar(500));
create table if not exists Overspeed_Info (id int identity(1,1) primary key, static_date varchar(20), vhcid int,
	begin_time datetime, end_time datetime, minutes int, minoversp float, maxoversp float, av_sp float,
	overspcount int, overspEvDis float, posinfo varchar(500));
create table if not exists daily_report (id int identity(1,1) primary key, vehicleid int, createtime datetime,
	distancecot float, static_date varchar(20));
create table if not exists VhcSettings (vhcid int primary key, stop_alarm_time int not null default 0);

-- Terminal data tables read by methods nothing calls.
create table if not exists vhcwlObd (id int identity(1,1) primary key, vhcid int, recvtime datetime, distance real,
	totalDistance real, instantOil real, BGLOil real, avOil real, sOil real, totalOil real, totalTime real,
	totalLLTime real, avHVTime real, trafficTime real, veo real, Speed real, avVeo real, maxVeo real, maxSpeed real,
	waterTemp real, coolantTemp real, engineNous real, throttleDegree real, accTimes int, impactWarn int,
	vhcFaultCode varchar(200), batteryVoltage real);
create table if not exists vhcDaYangElectrombile (id int identity(1,1) primary key, vhcID int, createtime datetime,
	soc real, vol real, MortorTemp real, ControlTemp real, ElectricityCurrent real, KeyPosition int, Gears int,
	HightVolNum int, HightVolMonomer real, HightVol real, LowVolNum int, LowVolMonomer real, lowVol real,
	HightTempNum int, HightTempMonomer real, HightTemp real, LowTempNum int, LowTempMonomer real, lowTemp real);
create table if not exists VhcObd (id int identity(1,1) primary key, vehicleid int, createtime datetime,
	distanct varchar(50), currentOil varchar(50), AVOIL varchar(50), drivetime datetime, vhcveo varchar(50),
	loadvalue varchar(50), enginetemp varchar(50), site varchar(50), enginecount varchar(50),
	batteryvoltage varchar(50), faultcode varchar(200));
create table if not exists VhcYCAoshu (id int identity(1,1) primary key, vehicleID int, createtime datetime,
	voltage real, ampere real, maxVol real, minVol real, hightVolSite int, lowVolSite int, hightemp real,
	hightTempSite int, lowTempSite int, lowtemp real, alarmCode varchar(50), alarmSate varchar(50),
	chargingSate varchar(50), avTemp real, sOC real, isolationState varchar(50), power real, QCCurrent real,
	OBCCurrent real);

-- Contact list of the goods-tracking module (named cxsj.dbo.天虹业务联系表 in the code; catalogs are ignored).
create table if not exists [天虹业务联系表] (id int identity(1,1) primary key, [姓名] varchar(50), [联系电话] varchar(50));

-- Tables of the remaining entities.
create table if not exists UserMarker_Area (id int identity(1,1) primary key, createtime datetime, type int, state int,
	userId int, markId int, leftLat float, leftLon float, rightLat float, rightLon float, markerRadius float default 0,
	markerLength float, markerWidth float, b_leftLat float, b_leftLon float, b_rightLat float, b_rightLon float,
	g_leftLat float, g_leftLon float, g_rightLat float, g_rightLon float);
create table if not exists UserMarker_Vehicle (id int identity(1,1) primary key, createtime datetime, userId int,
	markId int, vhcId int, inalarm int, outalarm int, recregion int, fromtime datetime, totime datetime,
	stopalarmmin int);
create table if not exists FenceName (id int identity(1,1) primary key, createtime datetime, overduetime datetime,
	updatetime datetime, creater int, gserverid varchar(50), name varchar(100), memo varchar(500), fenceType int,
	shareType int, fenceAttr int, state int, visitCounter int, travelMode int, avoidHighway int, color varchar(20),
	thickness int, remark varchar(500));
create table if not exists StolenVhc (id int identity(1,1) primary key, vhcId int, createTime datetime);
create table if not exists GenZongDesc (identify int identity(1,1) primary key, locked tinyint, sortKey bigint,
	quyu varchar(50), shouhuodanwei varchar(200), pinzhong varchar(100), pihao varchar(100), jianshu varchar(50),
	shifazhongliang real, fahuodanhao varchar(50), shouhuodizhi varchar(500), lianxiren varchar(50),
	jingbanren varchar(50), xiadanriqi datetime, shengfen varchar(50), daohuoqingkuang varchar(50),
	zhuangzaichehao varchar(50), jiashiyuan varchar(50), dianhua varchar(50), zhongzhuanqingkuang varchar(200),
	qiyundi varchar(200), huowuweizhi varchar(200), huidanzhaopian varchar(200), facheshijian datetime,
	shouhuoshijian datetime);

-- Tables of the entities UserMarker, UserMarkerGroup (UserMarker_Group), MarkerCLientPrefixion,
-- FencePolygon, FenceRoute, FenceArea, FenceVehicle, GroupBasicInfo ([Group]).

-- UserMarker: map markers (标注). mark_Type 1 = marker, share_Type 0 = shared with the creator's users;
-- groupid -> UserMarker_Group.id (0 = default group), creater -> [User].id. UserMarkerArea.markId and
-- UserMarker_Vehicle.markId point at id.
create table if not exists UserMarker (id int identity(1,1) primary key, title varchar(100), text varchar(500),
	icon varchar(200), lat2 float, lng2 float, blat float, blng float, zlat float, zlng float, mark_Type int,
	groupid int, creater int, markcode varchar(50), share_Type int, bzType int);
create index if not exists IX_UserMarker_creater on UserMarker (creater);

-- UserMarker_Group: marker groups (标注组), creater -> [User].id.
create table if not exists UserMarker_Group (id int identity(1,1) primary key, groupName varchar(100), creater int);

-- MarkerCLientPrefixion: one customer-number prefix per user (userId -> [User].id).
create table if not exists MarkerCLientPrefixion (id int identity(1,1) primary key, userId int, prefix varchar(50));

-- Fence shapes: fenceId -> FenceName.id. FencePolygon = polygon fence vertices, FenceRoute = route fence points,
-- both read in pointOrder; FenceArea = area fence (one area code per fence).
create table if not exists FencePolygon (id int identity(1,1) primary key, fenceId int, pointOrder int, lat float,
	lng float);
create index if not exists IX_FencePolygon_fenceId on FencePolygon (fenceId);
create table if not exists FenceRoute (id int identity(1,1) primary key, fenceId int, pointOrder int, lat float,
	lng float);
create index if not exists IX_FenceRoute_fenceId on FenceRoute (fenceId);
create table if not exists FenceArea (id int identity(1,1) primary key, fenceId int, areaCode int);

-- FenceVehicle: which vehicle (vhcId -> Vehicle.id) is watched by which fence (fenceId -> FenceName.id), when and how.
create table if not exists FenceVehicle (id int identity(1,1) primary key, fenceId int, vhcId int, fromtime datetime,
	totime datetime, deviateDis int, stopAlarmMin int, minVeo float, maxVeo float, regionAlarmType int);
create index if not exists IX_FenceVehicle_fenceId_vhcId on FenceVehicle (fenceId, vhcId);

-- [Group]: vehicle groups (VehicleGroup.GroupID, UserGroup.GroupID, ClientGroup.groupId -> id). creater -> [User].id;
-- seeNext 1 = the creater's own creator (the user above) sees the group's vehicles; del 0 = in use.
create table if not exists [Group] (id int identity(1,1) primary key, 组名 varchar(50), creater int, serverId int,
	del int not null default 0, seeNext int not null default 0);

-- Tables of the entities UserStyle, Driver/CarOwner, Msg (VhcAlarm), right_user_mobile_cmd,
-- LockVhc (lock_vhc), Bsurllist, plus BroadcastMsg (native SQL only).

-- UserStyle: one row per user, id = the user's id (ISystManagerImpl get/delete/save).
create table if not exists UserStyle (userId int primary key, popuWinItem varchar(1000));

-- Driver: entities Driver and CarOwner (get by Vehicle.driverid), native `select dri.*` mapped by column label
-- to the Driver bean, so the column names are exactly its property names.
create table if not exists Driver (id int identity(1,1) primary key, name varchar(50), sex varchar(10),
	idCard varchar(50), phone varchar(50), mobile varchar(50), email varchar(100));

-- VhcAlarm: alarm rows (reports, AlarmServiceImpl.dispose) and entity Msg (vhcId=VehicleID, createtime=recvtime,
-- content=cstate, disposeResult=doAlarmResult). The last 7 columns are the ones ColumnLiatenter adds on SQL Server;
-- doAlarmResult defaults to '' here because H2 does not ignore trailing blanks ('' <> ' ') and the code selects
-- unhandled alarms with doAlarmResult = ''.
create table if not exists VhcAlarm (id int identity(1,1) primary key, VehicleID int, UserID int,
	gpstime datetime, recvtime datetime, lng real, lat real, alt real, veo real, direct smallint, av varchar(10),
	istate varchar(100), cstate varchar(500), posinfo varchar(500), distance real, differencetime int,
	temperature real, oil real, lastruntime int, lng2 real, lat2 real, totaldistance float,
	doAlarmPeople varchar(20) not null default ' ', doAlarmTime datetime not null default '1900-01-01 00:00:00.000',
	doAlarmWay varchar(50) not null default ' ', AlarmContent varchar(150) not null default ' ',
	doAlarmResult varchar(50) not null default '', doAlarmStatus int not null default 1,
	remark varchar(150) not null default ' ');
create index if not exists IX_VhcAlarm_VehicleID_recvtime on VhcAlarm (VehicleID, recvtime);

-- right_user_mobile_cmd: which user may send which command (cmdid = PredictCmd.[掩码]) to which terminal model
-- (mobileid = PredictCmd.MobileID), with the user's command password.
create table if not exists right_user_mobile_cmd (id int identity(1,1) primary key, userid int, mobileid int,
	cmdid int, cmdpass varchar(50));

-- lock_vhc: entity LockVhc, one row per locked vehicle.
create table if not exists lock_vhc (id int identity(1,1) primary key, vhcId int, createTime datetime);

-- Bsurllist: base-station list of the fault monitor, ids assigned from the list.
create table if not exists Bsurllist (id int primary key, ip varchar(100), port varchar(10), activtime datetime,
	dmnnm int);

-- BroadcastMsg: notices per user (VehicleServiceImpl.getNotice), read by native SQL only.
create table if not exists BroadcastMsg (id int identity(1,1) primary key, createtime datetime, validtime datetime,
	title varchar(200), content varchar(2000), creater int, userid int, sent_times int not null default 0);

-- Written by the management server (stand-in: stubs/standins/SynthServer): a client's phone and office address, and
-- each vehicle's shielded and alarm type lists (parts perListPage, perListPage2, policeListPage, policeListPage2),
-- comma-separated.
alter table Client add column if not exists phone varchar(50);
alter table Client add column if not exists officeaddrs varchar(200);
create table if not exists VehicleSwBj (vhcid int primary key, perList varchar(500), perList2 varchar(500),
	policeList varchar(500), policeList2 varchar(500));
