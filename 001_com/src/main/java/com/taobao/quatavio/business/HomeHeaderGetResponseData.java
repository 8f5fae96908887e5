/*
 * Serializable payload holding a success flag and a list of KeyWordDTO entries, each a word with
 * its bus string.
 */
package com.taobao.quatavio.business;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeHeaderGetResponseData implements IMTOPDataObject,Serializable {
    public List<KeyWordDTO> data;

    public boolean success;

    public static class KeyWordDTO implements Serializable{
        public String bus;
        public String word;

        /**
         * Exposes the word field under the name title.
         */
        public String getTitle(){
            return word;
        }

        public String getBus(){
            return bus;
        }

        /**
         * Two entries are equal when both word and bus match, with null matching null; hashCode
         * uses the same two fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || KeyWordDTO.class != o.getClass()) {
                return false;
            }
            KeyWordDTO that = (KeyWordDTO) o;
            return Objects.equals(word, that.word) && Objects.equals(bus, that.bus);
        }

        @Override
        public int hashCode() {
            return Objects.hash(word, bus);
        }
    }
}
