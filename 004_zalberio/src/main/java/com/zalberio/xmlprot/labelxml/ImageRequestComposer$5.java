package com.zalberio.xmlprot.labelxml;
