/*
 * Keeps ten lists of affiliates, share groups, rules and expose overrides, plus one lookup map
 * over each list that is built on the first keyed read and then kept in step by the add methods.
 * Setters swap a whole list and drop its map, adds append to the list and also to the map once it
 * exists, and keyed getters build the map under this object's lock before reading it. Affiliates
 * are keyed by sysComp and compId joined with a dash, share rules are grouped by toLsnId, expose
 * overrides by shareRuleId, and the other kinds by their own id.
 */
package com.sellarel.ws.lsn.share;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class WsLsnShare {
	/**
	 * Each map indexes the matching list below and is null until its first keyed lookup or until a
	 * setter drops it; volatile makes a map filled by one thread visible to others once it is
	 * assigned.
	 */
	private transient volatile Map <Integer, WsLsnAcceptRule> htAcceptRule;
	private transient volatile Map <String, WsLsnAffiliate> htAffiliate;
	private transient volatile Map <Integer, WsLsnDriverRule> htDriverRule;
	/**
	 * Unlike the one-value maps, this one and htShareRule hold a list per key, so several entries
	 * can share a key; overrides with shareRuleId 3, 3 and 8 give {3: [first, second], 8:
	 * [third]}.
	 */
	private transient volatile Map <Integer, List<WsLsnExposeOvrrd>> htExposeOvrrd;
	private transient volatile Map <Integer, WsLsnExposeRule> htExposeRule;
	private transient volatile Map <Integer, WsLsnShareGrp> htShareGrp;
	private transient volatile Map <Integer, List<WsLsnShareRule>> htShareRule;
	private transient volatile Map <Integer, WsLsnSourceRule> htSourceRule;
	private transient volatile Map <Integer, WsLsnTimeRule> htTimeRule;
	private transient volatile Map <Integer, WsLsnZoneRule> htZoneRule;
	/**
	 * Set only through setLsnId; neither constructor fills it, the copy constructor included.
	 */
	private Integer lsnId;
	private LocalDateTime lastSyncDtm;
	private LocalDateTime lastChangeDtm;

	/**
	 * These lists are what each map is built from; any may be null, and each add method creates an
	 * empty list before its first append.
	 */
	private List <WsLsnAffiliate> affiliates;	
	private List <WsLsnShareRule> shareRules;
	private List <WsLsnShareGrp> shareGroups;
	private List <WsLsnExposeRule> exposeRules;	
	private List <WsLsnAcceptRule> acceptRules;	
	private List <WsLsnDriverRule> driverRules;
	private List <WsLsnSourceRule> sourceRules;
	private List <WsLsnZoneRule> zoneRules;	
	private List <WsLsnTimeRule> timeRules;
	private List <WsLsnExposeOvrrd> exposeOverrides;
	
	
	public WsLsnShare() {}
    
	/**
	 * Takes only the two timestamps from inShare; lsnId and the contents of every list are not
	 * taken, so the new object starts with ten empty lists.
	 */
	public WsLsnShare(WsLsnShare inShare) {
	    
		this.lastSyncDtm = inShare.getLastSyncDtm();
		this.lastChangeDtm = inShare.getLastChangeDtm();
		
		this.affiliates = new ArrayList<WsLsnAffiliate>();
		this.shareRules = new ArrayList<WsLsnShareRule>();
		this.shareGroups = new ArrayList<WsLsnShareGrp>();
		this.exposeRules = new ArrayList<WsLsnExposeRule>();
		this.acceptRules = new ArrayList<WsLsnAcceptRule>();
		this.driverRules = new ArrayList<WsLsnDriverRule>();
		this.sourceRules = new ArrayList<WsLsnSourceRule>();
		this.zoneRules = new ArrayList<WsLsnZoneRule>();
		this.timeRules = new ArrayList<WsLsnTimeRule>();
		this.exposeOverrides = new ArrayList<WsLsnExposeOvrrd>();
		
		// Every list is empty here, so each init call assigns an empty map at once, and later adds
		// go straight into the maps instead of waiting for a first lookup.
		this.initHtAffiliate();
		this.initHtShareRule();
		this.initHtShareGrp();
		this.initHtExposeRule();
		this.initHtAcceptRule();
		this.initHtDriverRule();
		this.initHtSourceRule();
		this.initHtZoneRule();
		this.initHtTimeRule();
		this.initHtExposeOvrrd();
	}
	

	/**
	 * Only the affiliate list is created, and only when ownerAffiliate is not null; the other
	 * lists stay null until an add or a setter, and no map is built yet.
	 */
	public WsLsnShare(WsLsnAffiliate ownerAffiliate) {
		this.addAffiliate(ownerAffiliate);
	}

	
	/**
	 * The null check returns the same value either way; the field is returned as it is, null
	 * included.
	 */
	public LocalDateTime getLastSyncDtm() {
	    return (lastSyncDtm == null ? null : lastSyncDtm);
	}
	public void setLastSyncDtm(LocalDateTime lastSyncDtm) {
		this.lastSyncDtm = lastSyncDtm;
	}
	public LocalDateTime getLastChangeDtm() {
	    return (lastChangeDtm == null ? null : lastChangeDtm);
	}
	public void setLastChangeDtm(LocalDateTime lastChangeDtm) {
		this.lastChangeDtm = lastChangeDtm;
	}
	
	/**
	 * Returns the stored list itself, or null if none was set, so appending to it directly leaves
	 * a built map out of step; addAffiliate updates both.
	 */
	public List<WsLsnAffiliate> getAffiliates() {
		return affiliates;
	}

	/**
	 * Replacing a list resets its map, so the next lookup rebuilds it from the new entries; the
	 * same holds for every setter below.
	 */
	public void setAffiliates(List<WsLsnAffiliate> affiliates) {
		this.affiliates = affiliates;
		this.htAffiliate = null;
	}
	
	/**
	 * Null is ignored. The list keeps every affiliate added, but in the map a later affiliate with
	 * the same sysComp and compId replaces the earlier one, so getAffiliate returns the last one
	 * added.
	 */
	public void addAffiliate(WsLsnAffiliate affiliate) {
		if (affiliate != null) {
			if (this.affiliates == null) {
				this.affiliates = new ArrayList<WsLsnAffiliate>();
			}
			this.affiliates.add(affiliate);
			// If the map is not built yet nothing more is needed, since the first lookup builds it
			// from the list, this affiliate included; the key here must match the one built in
			// initHtAffiliate.
			if (this.htAffiliate != null) {
				this.htAffiliate.put(affiliate.getSysComp() + "-" + affiliate.getCompId(), affiliate);
			}
		}
	}	
	
	public List<WsLsnShareRule> getShareRules() {
		return shareRules;
	}

	public void setShareRules(List<WsLsnShareRule> shareRules) {
		this.shareRules = shareRules;
		this.htShareRule = null;
	}
	
	/**
	 * Appends to the list and, when the map exists, to the bucket for the rule's toLsnId, creating
	 * that bucket if this is the first rule for the id.
	 */
	public void addShareRule(WsLsnShareRule rule) {
		if (rule != null) {
			if (this.shareRules == null) {
				this.shareRules = new ArrayList<WsLsnShareRule>();
			}
			this.shareRules.add(rule);
			if (this.htShareRule != null) {
				int toLsnId = rule.getToLsnId();
				List<WsLsnShareRule> htRuleList = this.htShareRule.get(toLsnId);
				if (htRuleList == null) {
					htRuleList = new ArrayList<WsLsnShareRule>();
			        this.htShareRule.put(toLsnId, htRuleList);
				}
				htRuleList.add(rule);
			}
		}
	}	
	
	public List<WsLsnShareGrp> getShareGroups() {
		return shareGroups;
	}

	public void setShareGroups(List<WsLsnShareGrp> shareGroups) {
		this.shareGroups = shareGroups;
		this.htShareGrp = null;
	}
	
	/**
	 * A group whose id is already in the map replaces the old one there, while the list keeps
	 * both.
	 */
	public void addShareGroup(WsLsnShareGrp shareGrp) {
		if (shareGrp != null) {
			if (this.shareGroups == null) {
				this.shareGroups = new ArrayList<WsLsnShareGrp>();
			}
			this.shareGroups.add(shareGrp);
			if (this.htShareGrp != null) {
				this.htShareGrp.put(shareGrp.getShareGrpId(), shareGrp);
			}
		}
	}	
	
	public List<WsLsnExposeRule> getExposeRules() {
		return exposeRules;
	}

	public void setExposeRules(List<WsLsnExposeRule> exposeRules) {
		this.exposeRules = exposeRules;
		this.htExposeRule = null;
	}
	
	/**
	 * Same pattern as addShareGroup, keyed by exposeRuleId; the accept, driver, source, zone and
	 * time adds below follow it with their own ids.
	 */
	public void addExposeRule(WsLsnExposeRule exposeRule) {
		if (exposeRule != null) {
			if (this.exposeRules == null) {
				this.exposeRules = new ArrayList<WsLsnExposeRule>();
			}
			this.exposeRules.add(exposeRule);
			if (this.htExposeRule != null) {
				this.htExposeRule.put(exposeRule.getExposeRuleId(), exposeRule);
			}
		}
	}

	public List<WsLsnAcceptRule> getAcceptRules() {
		return acceptRules;
	}

	public void setAcceptRules(List<WsLsnAcceptRule> acceptRules) {
		this.acceptRules = acceptRules;
		this.htAcceptRule = null;
	}
	
	public void addAcceptRule(WsLsnAcceptRule acceptRule) {
		if (acceptRule != null) {
			if (this.acceptRules == null) {
				this.acceptRules = new ArrayList<WsLsnAcceptRule>();
			}
			this.acceptRules.add(acceptRule);
			if (this.htAcceptRule != null) {
				this.htAcceptRule.put(acceptRule.getAcceptRuleId(), acceptRule);
			}
		}
	}		
	
	public List<WsLsnDriverRule> getDriverRules() {
		return driverRules;
	}

	public void setDriverRules(List<WsLsnDriverRule> driverRules) {
		this.driverRules = driverRules;
		this.htDriverRule = null;
	}
	
	public void addDriverRule(WsLsnDriverRule driverRule) {
		if (driverRule != null) {
			if (this.driverRules == null) {
				this.driverRules = new ArrayList<WsLsnDriverRule>();
			}
			this.driverRules.add(driverRule);
			if (this.htDriverRule != null) {
				this.htDriverRule.put(driverRule.getDriverRuleId(), driverRule);
			}
		}
	}	
	public List<WsLsnSourceRule> getSourceRules() {
		return sourceRules;
	}

	public void setSourceRules(List<WsLsnSourceRule> sourceRules) {
		this.sourceRules = sourceRules;
		this.htSourceRule = null;
	}
	
	public void addSourceRule(WsLsnSourceRule sourceRule) {
		if (sourceRule != null) {
			if (this.sourceRules == null) {
				this.sourceRules = new ArrayList<WsLsnSourceRule>();
			}
			this.sourceRules.add(sourceRule);
			if (this.htSourceRule != null) {
				this.htSourceRule.put(sourceRule.getSourceRuleId(), sourceRule);
			}
		}
	}	
	
	public List<WsLsnZoneRule> getZoneRules() {
		return zoneRules;
	}

	public void setZoneRules(List<WsLsnZoneRule> zoneRules) {
		this.zoneRules = zoneRules;
		this.htZoneRule = null;
	}
	
	public void addZoneRule(WsLsnZoneRule zoneRule) {
		if (zoneRule != null) {
			if (this.zoneRules == null) {
				this.zoneRules = new ArrayList<WsLsnZoneRule>();
			}
			this.zoneRules.add(zoneRule);
			if (this.htZoneRule != null) {
				this.htZoneRule.put(zoneRule.getZoneRuleId(), zoneRule);
			}
		}
	}	
	
	public List<WsLsnTimeRule> getTimeRules() {
		return timeRules;
	}

	public void setTimeRules(List<WsLsnTimeRule> timeRules) {
		this.timeRules = timeRules;
		this.htTimeRule = null;
	}
	
	public void addTimeRule(WsLsnTimeRule timeRule) {
		if (timeRule != null) {
			if (this.timeRules == null) {
				this.timeRules = new ArrayList<WsLsnTimeRule>();
			}
			this.timeRules.add(timeRule);
			if (this.htTimeRule != null) {
				this.htTimeRule.put(timeRule.getTimeRuleId(), timeRule);
			}
		}
	}	
	
	public List<WsLsnExposeOvrrd> getExposeOverrides() {
		return exposeOverrides;
	}

	public void setExposeOverrides(List<WsLsnExposeOvrrd> exposeOverrides) {
		this.exposeOverrides = exposeOverrides;
		this.htExposeOvrrd = null;
	}
	
	/**
	 * Grouped like addShareRule but by shareRuleId; once the map exists the override joins the
	 * bucket that getExposeOverrides(int) hands out, which a caller may already hold.
	 */
	public void addExposeOverride(WsLsnExposeOvrrd exposeOverride) {
		if (exposeOverride != null) {
			if (this.exposeOverrides == null) {
				this.exposeOverrides = new ArrayList<WsLsnExposeOvrrd>();
			}
			this.exposeOverrides.add(exposeOverride);
			if (this.htExposeOvrrd != null) {
				int shareRuleId = exposeOverride.getShareRuleId();
				List<WsLsnExposeOvrrd> htOvrrdList = this.htExposeOvrrd.get(shareRuleId);
				if (htOvrrdList == null) {
					htOvrrdList = new ArrayList<WsLsnExposeOvrrd>();
			        this.htExposeOvrrd.put(shareRuleId, htOvrrdList);
				}
				htOvrrdList.add(exposeOverride);
			}
		}
	}	
	
	/**
	 * Returns null for a null or empty sysComp or compId without building the map; otherwise it
	 * builds the map if needed and reads the joined key, so sysComp "A" with compId "7" reads key
	 * "A-7".
	 */
	public WsLsnAffiliate getAffiliate(String sysComp, String compId) {
		if (sysComp == null || sysComp.isEmpty() || compId == null || compId.isEmpty()) {
			return null;
		}
		this.initHtAffiliate();
		return this.htAffiliate.get(sysComp + "-" + compId);   
	}	
	
	/**
	 * Checks the map once unlocked and again under the lock, so concurrent callers build it only
	 * once; the field is volatile and assigned only once filled.
	 */
	private void initHtAffiliate() {
		if (this.htAffiliate != null) {
		    return;
		}
		
		synchronized(this) {
			if (this.htAffiliate != null) {
			    return;
			}
		
			// The map is filled before it is assigned, so another thread passing the unlocked
			// check never sees it part filled.
			Map <String, WsLsnAffiliate> ht = new Hashtable <String, WsLsnAffiliate>();
			if (this.affiliates == null) {
			    this.htAffiliate = ht;
			    return;
			}
			for (WsLsnAffiliate comp : this.affiliates) {
			    String key = comp.getSysComp() + "-" + comp.getCompId();
			    ht.put(key, comp);
			}
			this.htAffiliate = ht;
		}
	}

	/**
	 * Two lookups: the affiliate by sysComp and compId, then the share rules whose toLsnId equals
	 * that affiliate's lsnId. Returns null both when the affiliate is unknown and when it has no
	 * rules, never an empty list; the list returned is the map's own bucket, so changing it
	 * changes the map.
	 */
	public List<WsLsnShareRule> getAffiliateRules(String sysComp, String compId) {
		WsLsnAffiliate affiliate = this.getAffiliate(sysComp, compId);
		if (affiliate == null) {
			return null;
		}
		
		this.initHtShareRule();
		return this.htShareRule.get(affiliate.getLsnId());
	}

    /**
     * Same two-step locked build as initHtAffiliate, grouping rules by toLsnId; a null list gives
     * an empty map that is kept until setShareRules drops it, so rules added later go into it
     * directly.
     */
    private void initHtShareRule() {
    	if (this.htShareRule != null) {
    	    return;
    	}
    	
    	synchronized(this) {
    		if (this.htShareRule != null) {
    		    return;
    		}
    	
	    	Map <Integer, List<WsLsnShareRule>> ht = new Hashtable <Integer, List<WsLsnShareRule>>();
	    	if (this.shareRules == null) {
	    	    this.htShareRule = ht;
	    	    return;
	    	}
			// List order is kept inside each bucket: rules with toLsnId 4, 9 and 4 give {4:
			// [first, third], 9: [second]}.
			for (WsLsnShareRule rule : this.shareRules) {
			    int toLsnId = rule.getToLsnId();
			    List<WsLsnShareRule> list = ht.get(toLsnId);
			    if (list == null) {
			    	list = new ArrayList<WsLsnShareRule>();
			        ht.put(toLsnId, list);
			    }
			    list.add(rule);
		    }
			this.htShareRule = ht;
	    }
    }

	/**
	 * A null id returns null before any map is built, since a Hashtable rejects a null key.
	 */
	public WsLsnShareGrp getShareGroup(Integer shareGrpId) {
		if (shareGrpId == null) {
			return null;
		}
		this.initHtShareGrp();
		return this.htShareGrp.get(shareGrpId);   
	}

    /**
     * When two groups in the list share an id, the later one wins, matching what addShareGroup
     * does.
     */
    private void initHtShareGrp() {
    	if (this.htShareGrp != null) {
    	    return;
    	}
    	
    	synchronized(this) {
    		if (this.htShareGrp != null) {
    		    return;
    		}
    	
	    	Map <Integer, WsLsnShareGrp> ht = new Hashtable <Integer, WsLsnShareGrp>();
	    	if (this.shareGroups == null) {
	    	    this.htShareGrp = ht;
	    	    return;
	    	}
			for (WsLsnShareGrp grp : this.shareGroups) {
			    ht.put(grp.getShareGrpId(), grp);
		    }
			this.htShareGrp = ht;
    	}
    }

	public WsLsnExposeRule getExposeRule(Integer exposeRuleId) {
		if (exposeRuleId == null) {
			return null;
		}
		this.initHtExposeRule();
		return this.htExposeRule.get(exposeRuleId);   
	}
	
    /**
     * A null exposeRules list still yields a kept empty map, so lookups find only rules added
     * afterwards until setExposeRules drops the map.
     */
    private void initHtExposeRule() {
    	if (this.htExposeRule != null) {
    	    return;
    	} 
    	
    	synchronized(this) {
    		if (this.htExposeRule != null) {
    		    return;
    		}
	    	
	    	Map <Integer, WsLsnExposeRule> ht = new Hashtable <Integer, WsLsnExposeRule>();
	    	if (this.exposeRules == null) {
	    	    this.htExposeRule = ht;
	    	    return;
	    	}
			for (WsLsnExposeRule rule : this.exposeRules) {
			    ht.put(rule.getExposeRuleId(), rule);
		    }
			this.htExposeRule = ht;
    	}
    }
    /**
     * An unknown id and a null id both return null, so callers cannot tell the two apart.
     */
    public WsLsnAcceptRule getAcceptRule(Integer acceptRuleId) {
		if (acceptRuleId == null) {
			return null;
		}
		this.initHtAcceptRule();
		return this.htAcceptRule.get(acceptRuleId);   
	}
	
    /**
     * A repeated acceptRuleId in the list leaves only the last such rule in the map.
     */
    private void initHtAcceptRule() {
    	if (this.htAcceptRule != null) {
    	    return;
    	} 
    	
    	synchronized(this) {
    		if (this.htAcceptRule != null) {
    		    return;
    		}
	    	
	    	Map <Integer, WsLsnAcceptRule> ht = new Hashtable <Integer, WsLsnAcceptRule>();
	    	if (this.acceptRules == null) {
	    	    this.htAcceptRule = ht;
	    	    return;
	    	}
			for (WsLsnAcceptRule rule : this.acceptRules) {
			    ht.put(rule.getAcceptRuleId(), rule);
		    }
			this.htAcceptRule = ht;
    	}
    }
    public WsLsnDriverRule getDriverRule(Integer driverRuleId) {
		if (driverRuleId == null) {
			return null;
		}
		this.initHtDriverRule();
		return this.htDriverRule.get(driverRuleId);   
	}
	
    /**
     * Every init locks this same object while building, so a first lookup of one kind waits while
     * another kind's map is being built.
     */
    private void initHtDriverRule() {
    	if (this.htDriverRule != null) {
    	    return;
    	} 
    	
    	synchronized(this) {
    		if (this.htDriverRule != null) {
    		    return;
    		}
	    	
	    	Map <Integer, WsLsnDriverRule> ht = new Hashtable <Integer, WsLsnDriverRule>();
	    	if (this.driverRules == null) {
	    	    this.htDriverRule = ht;
	    	    return;
	    	}
			for (WsLsnDriverRule rule : this.driverRules) {
			    ht.put(rule.getDriverRuleId(), rule);
		    }
			this.htDriverRule = ht;
    	}
    }
    /**
     * Like the other id getters, a null id returns null without building the map.
     */
    public WsLsnSourceRule getSourceRule(Integer sourceRuleId) {
		if (sourceRuleId == null) {
			return null;
		}
		this.initHtSourceRule();
		return this.htSourceRule.get(sourceRuleId);   
	}
	
    private void initHtSourceRule() {
    	if (this.htSourceRule != null) {
    	    return;
    	} 

    	synchronized(this) {
    		if (this.htSourceRule != null) {
    		    return;
    		}
	    	
	    	Map <Integer, WsLsnSourceRule> ht = new Hashtable <Integer, WsLsnSourceRule>();
	    	if (this.sourceRules == null) {
	    	    this.htSourceRule = ht;
	    	    return;
	    	}
			for (WsLsnSourceRule rule : this.sourceRules) {
			    ht.put(rule.getSourceRuleId(), rule);
		    }
			this.htSourceRule = ht;
    	}
    }
    /**
     * Returns null for a null id or for an id with no zone rule.
     */
    public WsLsnZoneRule getZoneRule(Integer zoneRuleId) {
		if (zoneRuleId == null) {
			return null;
		}
		this.initHtZoneRule();
		return this.htZoneRule.get(zoneRuleId);   
	}
	
    private void initHtZoneRule() {
    	if (this.htZoneRule != null) {
    	    return;
    	} 
    	
    	synchronized(this) {
    		if (this.htZoneRule != null) {
    		    return;
    		}
	    	
	    	Map <Integer, WsLsnZoneRule> ht = new Hashtable <Integer, WsLsnZoneRule>();
	    	if (this.zoneRules == null) {
	    	    this.htZoneRule = ht;
	    	    return;
	    	}
			for (WsLsnZoneRule rule : this.zoneRules) {
			    ht.put(rule.getZoneRuleId(), rule);
		    }
			this.htZoneRule = ht;
    	}
    }
    /**
     * Returns null for a null id or for an id with no time rule.
     */
    public WsLsnTimeRule getTimeRule(Integer timeRuleId) {
		if (timeRuleId == null) {
			return null;
		}
		this.initHtTimeRule();
		return this.htTimeRule.get(timeRuleId);   
	}

    private void initHtTimeRule() {
    	if (this.htTimeRule != null) {
    	    return;
    	} 
    	
    	synchronized(this) {
    		if (this.htTimeRule != null) {
    		    return;
    		}
	    	
	    	Map <Integer, WsLsnTimeRule> ht = new Hashtable <Integer, WsLsnTimeRule>();
	    	if (this.timeRules == null) {
	    	    this.htTimeRule = ht;
	    	    return;
	    	}
			for (WsLsnTimeRule rule : this.timeRules) {
			    ht.put(rule.getTimeRuleId(), rule);
		    }
			this.htTimeRule = ht;
    	}
    }

	/**
	 * Takes a primitive int, so there is no null check; returns the bucket of overrides with that
	 * shareRuleId, or null when there are none, never an empty list.
	 */
	public List<WsLsnExposeOvrrd> getExposeOverrides(int shareRuleId) {
		this.initHtExposeOvrrd();
		return this.htExposeOvrrd.get(shareRuleId);   
	}
	
    /**
     * Groups overrides by shareRuleId in list order, the same way initHtShareRule groups by
     * toLsnId.
     */
    private void initHtExposeOvrrd() {
    	if (this.htExposeOvrrd != null) {
    	    return;
    	} 
    	
    	synchronized(this) {
    		if (this.htExposeOvrrd != null) {
    		    return;
    		}
	    	
	    	Map <Integer, List<WsLsnExposeOvrrd>> ht = new Hashtable <Integer, List<WsLsnExposeOvrrd>>();
	    	if (this.exposeOverrides == null) {
	    	    this.htExposeOvrrd = ht;
	    	    return;
	    	}
			for (WsLsnExposeOvrrd ovrrd : this.exposeOverrides) {
				int shareRuleId = ovrrd.getShareRuleId();
			    List<WsLsnExposeOvrrd> list = ht.get(shareRuleId);
			    if (list == null) {
			    	list = new ArrayList<WsLsnExposeOvrrd>();
			        ht.put(shareRuleId, list);
			    }
			    list.add(ovrrd);
		    }
			this.htExposeOvrrd = ht;
    	}
    }

	public Integer getLsnId() {
		return lsnId;
	}

	/**
	 * Changing lsnId leaves every map as it is; share rules are grouped by their own toLsnId, not
	 * by this value.
	 */
	public void setLsnId(Integer lsnId) {
		this.lsnId = lsnId;
	}
	
}
