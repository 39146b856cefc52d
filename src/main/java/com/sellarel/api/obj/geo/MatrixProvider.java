/*
 * Describes how travel-time matrices are produced, as a pair of an Algorithm and a data Source. An
 * instance is built from explicit values, from a text spec through parse(String), or from
 * credential settings, where each provider and traffic mode maps to a Source and an Algorithm.
 * toString writes the "ALGORITHM,SOURCE" form that parse reads back. Both fields are final, so
 * equals and hashCode stay stable once the instance is built.
 */
package com.sellarel.api.obj.geo;

import com.sellarel.api.obj.creds.CredsProvider;
import com.sellarel.api.obj.creds.CredsTrafficMode;
import com.sellarel.api.obj.creds.matrix.CredsMatrixParams;
import com.sellarel.driver.utils.Source;

import java.util.Objects;

/**
 * Pairs a matrix algorithm with a data source. Equality compares both fields by identity, and
 * equal instances share a hash.
 */
public class MatrixProvider {

	public enum Traffic {
		LIVE, HISTORICAL, NONE, HACK, FOR_DATE
	}

	public enum Algorithm {
		DIRECT, HEATMAP, HEATMAP_SIMPLIFIED, HEATMANAGER, ISSAC, UPLOAD, OVERRIDE, LS_ESTIMATE

	}

	public enum Cache {
		CACHED, NEW, HmDbCell
	}

	public final Algorithm algorithm;
	public final Source source;

	

	public MatrixProvider(Algorithm type, Source source) {
		this.algorithm = type;
		this.source = source;
	}
	/**
	 * Maps credential settings onto the pair. Any provider not listed becomes BING.
	 * LiveFromProvider, OneYearHack and Predictive all map to DIRECT, and every other traffic mode
	 * maps to HEATMANAGER.
	 */
	public MatrixProvider(CredsProvider cpr, CredsTrafficMode trafficMode) {
		
		switch (cpr) {
			case Apple :  this.source=Source.APPLE; break;
			case Bing :  this.source=Source.BING; break;
			case Google :  this.source=Source.GOOGLE; break;
			case LsApi :  this.source=Source.LOCAL; break;
			case MapBox :  this.source=Source.MBOX; break;
			case NextBillion :  this.source=Source.NEXT_BILLION; break;
			case TomTom :  this.source=Source.TOMTOM; break;
			default : this.source=Source.BING; break;
		}
		switch (trafficMode) {
			case LiveFromProvider : this.algorithm=Algorithm.DIRECT;break;
			case LiveHeatmanager : this.algorithm=Algorithm.HEATMANAGER;break;
			case OneYearHack : this.algorithm=Algorithm.DIRECT;break;
			case Predictive : this.algorithm=Algorithm.DIRECT;break;
			default : this.algorithm=Algorithm.HEATMANAGER;break;
		}
	}

	// accepts "ALGORITHM[,SOURCE]" or a plain source code
	public static MatrixProvider parse(String spec) {
		// Each algorithm name is tried as a prefix, in enum order. One character after the name is
		// skipped as the separator. If the rest is not a Source constant, valueOf throws and the
		// loop moves on. So "HEATMAP_SIMPLIFIED,GOOGLE" first matches HEATMAP, fails on
		// "SIMPLIFIED,GOOGLE", and then matches HEATMAP_SIMPLIFIED. A bare algorithm name gets
		// GOOGLE as its source.
		if (spec != null && !spec.isEmpty()) {
			for (Algorithm level : MatrixProvider.Algorithm.values()) {
				try {
					if (spec.startsWith(level.name())) {
						String prov = spec.length() > level.name().length()
								? spec.substring(level.name().length() + 1) : null;
						return new MatrixProvider(level, prov == null
								? Source.GOOGLE : Source.valueOf(prov));
					}
				} catch (Throwable t) {
				}
			}
		}

		// Fallback for input that is null, empty or not prefixed by an algorithm: the whole spec
		// is read as a source with DIRECT. Any failure there gives null.
		try {
			Source p = Source.parse(spec);
			return new MatrixProvider(Algorithm.DIRECT, p);
		} catch (Throwable t) {
		}
		return null;
	}

	public static MatrixProvider parse (CredsMatrixParams cParams) {
		return new MatrixProvider(cParams.provider , cParams.trafficMode);
	}
	

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof MatrixProvider) {
			return this.algorithm == ((MatrixProvider) o).algorithm && this.source == ((MatrixProvider) o).source;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(algorithm, source);
	}

	@Override
	public String toString() {
		// The comma is written only when an algorithm came first, so the output is
		// "DIRECT,GOOGLE", "DIRECT" or "GOOGLE".
		StringBuilder s = new StringBuilder();
		if (this.algorithm != null) {
			s.append(algorithm);
		}
		if (this.source != null) {
			if (!s.toString().isEmpty()) {
				s.append(",");
			}
			s.append(source);
		}
		return s.toString();
	}

}
