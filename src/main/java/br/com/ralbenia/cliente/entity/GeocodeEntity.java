/*
 * Mirrors a geocoding response: a status string and a list of results, each with address
 * components, a formatted address, a place id, type tags and a geometry that holds a point
 * location and a northeast/southwest viewport box.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class GeocodeEntity {

    public List<results> results;
    public String status;

    /**
     * These nested classes are inner, not static, so code outside can only construct them through
     * an enclosing instance.
     */
    public class results{
        public List<address_components> address_components;
        public String formatted_address;
        public geometry geometry;
        public String place_id;
        public List<String> types;

        public class geometry{
            public location location;
            public String location_type;
            public class location{
                public double lat;
                public double lng;
            }
            public viewport viewport;

            public class viewport{

                public northeast northeast;
                public southwest southwest;

                public class southwest{
                    public double lat;
                    public double lng;
                }

                public class northeast{
                    public double lat;
                    public double lng;
                }

            }

        }

        public class address_components{
            public String long_name;
            public String short_name;
            public List<String> types;

        }


    }
}
