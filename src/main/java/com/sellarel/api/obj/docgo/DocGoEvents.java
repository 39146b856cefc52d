/*
 * Groups one DocGoEvent slot per named stage, from not reserved through reserved, heading to and
 * at pick-up, heading to and at drop-off, all clear and cancelled. Each slot is an independent
 * nullable field with its own getter and setter. Nothing here orders the stages or requires one to
 * be set before another.
 */
package com.sellarel.api.obj.docgo;

public class DocGoEvents {

	    /**
	     * Under JavaBeans naming, a getter like getTo_pick_up gives a property called to_pick_up.
	     * So these snake_case fields and their accessors expose matching property names.
	     */
	    private DocGoEvent not_reserved;
	    private DocGoEvent reserved;
	    private DocGoEvent to_pick_up;
	    private DocGoEvent at_pick_up;
	    private DocGoEvent to_drop_off;
	    private DocGoEvent at_drop_off;
	    private DocGoEvent all_clear;
	    private DocGoEvent cancelled;

	    
	    
		public DocGoEvent getNot_reserved() {
			return not_reserved;
		}
		public void setNot_reserved(DocGoEvent not_reserved) {
			this.not_reserved = not_reserved;
		}
		public DocGoEvent getReserved() {
			return reserved;
		}
		public void setReserved(DocGoEvent reserved) {
			this.reserved = reserved;
		}
		public DocGoEvent getTo_pick_up() {
			return to_pick_up;
		}
		public void setTo_pick_up(DocGoEvent to_pick_up) {
			this.to_pick_up = to_pick_up;
		}
		public DocGoEvent getAt_pick_up() {
			return at_pick_up;
		}
		public void setAt_pick_up(DocGoEvent at_pick_up) {
			this.at_pick_up = at_pick_up;
		}
		public DocGoEvent getTo_drop_off() {
			return to_drop_off;
		}
		public void setTo_drop_off(DocGoEvent to_drop_off) {
			this.to_drop_off = to_drop_off;
		}
		public DocGoEvent getAt_drop_off() {
			return at_drop_off;
		}
		public void setAt_drop_off(DocGoEvent at_drop_off) {
			this.at_drop_off = at_drop_off;
		}
		public DocGoEvent getAll_clear() {
			return all_clear;
		}
		public void setAll_clear(DocGoEvent all_clear) {
			this.all_clear = all_clear;
		}
		public DocGoEvent getCancelled() {
			return cancelled;
		}
		public void setCancelled(DocGoEvent cancelled) {
			this.cancelled = cancelled;
		}
	    
	    
}
