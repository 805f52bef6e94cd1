// Stand-in for the stats reporting agent: no stats server exists here, and MainActivity only
// makes one.
package com.stats.report.agent;

public class StatsAgent {
}
