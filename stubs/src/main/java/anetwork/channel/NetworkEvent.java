/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel;

import anetwork.channel.statist.StatisticData;

/** The events a request delivers. */
public interface NetworkEvent {

    /** The end of a request: its status code and description. */
    class FinishEvent implements NetworkEvent {
        private final int httpCode;
        private final String desc;
        private final StatisticData statisticData;
        private final Object context;

        public FinishEvent(int httpCode, String desc, StatisticData statisticData, Object context) {
            this.httpCode = httpCode;
            this.desc = desc;
            this.statisticData = statisticData;
            this.context = context;
        }

        public StatisticData getStatisticData() {
            return statisticData;
        }
    }

    /** A piece of the response body. */
    class ProgressEvent implements NetworkEvent {
        private final int index;
        private final int size;
        private final int total;
        private final byte[] bytedata;
        private final String desc;

        public ProgressEvent(int index, int size, int total, byte[] bytedata, String desc) {
            this.index = index;
            this.size = size;
            this.total = total;
            this.bytedata = bytedata;
            this.desc = desc;
        }

        public int getSize() {
            return size;
        }

        public byte[] getBytedata() {
            return bytedata;
        }
    }
}
