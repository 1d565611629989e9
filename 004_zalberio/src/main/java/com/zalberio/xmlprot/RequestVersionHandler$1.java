package com.zalberio.xmlprot;
