/*
 * Stand-in for the business object base of the maker's server runtime (lib/eip.jar), which can't
 * be had here; a server runtime is not rebuilt: the requests are answered as they came.
 */
package joyistar.eip.bs;

import joyistar.eip.vo.XmlPost;
import joyistar.eip.vo.XmlRequest;

public class BusinessObjectBean {
    public XmlRequest query_XML(XmlRequest xmlRequest) throws Exception {
        return xmlRequest;
    }

    public XmlPost update_XML(XmlPost xmlPost) throws Exception {
        return xmlPost;
    }
}
